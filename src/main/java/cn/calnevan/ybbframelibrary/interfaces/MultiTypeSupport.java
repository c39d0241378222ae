/*
 * Callback that maps a data item and its list position to a layout resource id.
 */
package cn.calnevan.ybbframelibrary.interfaces;

public interface MultiTypeSupport<T> {
    /**
     * 根据相应的数据类型来返回相应的布局资源id
     */
    int getLayoutId(T item, int position);
}
