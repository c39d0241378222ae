/*
 * Serializable container that groups three result lists: module entries as HomeApp, content as
 * Title and content links as Find. Each list starts null, and each setter stores the reference it
 * is given, so a list must be set before its getter's result is iterated.
 */
package cn.calnevan.asean.vo;

import java.io.Serializable;
import java.util.List;

public class Search implements Serializable {

    private List<HomeApp> moduleList;
    private List<Title> contentList;
    private List<Find> contentlinkList;

    public List<HomeApp> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<HomeApp> moduleList) {
        this.moduleList = moduleList;
    }

    public List<Find> getContentlinkList() {
        return contentlinkList;
    }

    public void setContentlinkList(List<Find> contentlinkList) {
        this.contentlinkList = contentlinkList;
    }

    public List<Title> getContentList() {
        return contentList;
    }

    public void setContentList(List<Title> contentList) {
        this.contentList = contentList;
    }



}
