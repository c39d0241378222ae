/*
 * Serializable set of public fields with no methods: int id and topStatus, several strings, and a
 * list of image path strings.
 */
package cn.calnevan.ybbframelibrary.models;

import java.io.Serializable;
import java.util.List;

public class InfomationItem implements Serializable{
	public int id;
	public String title;
    public String titleExt;
	public String linkurl;
    public String shareId;
	public int topStatus;
    public String type;
    public String source;
    public List<String> imgPaths;
    public String diffTime;
    public String listStyle;
}
