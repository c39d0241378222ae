package cn.calnevan.ybbframelibrary.models;

import java.io.Serializable;
import java.util.List;

/**
 * A page of information items, as NetCacheUtils caches it.
 */
public class InfomationList implements Serializable {
    public List<InfomationItem> list;
    public int total;
}
