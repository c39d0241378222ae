/*
 * View callbacks to end a refresh and to fill data after a refresh or a load-more.
 */
package cn.calnevan.ybbframelibrary.mvp.i;

public interface IRefreshView<T> extends IView {

    void onFinishRefresh();

    void onPaddingRefresh(T t);

    void onPaddingLoadmore(T t);
}
