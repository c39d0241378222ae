/*
 * Presenter contract: attach or detach a view, and load data from a raw map.
 */
package cn.calnevan.ybbframelibrary.mvp.i;

import java.util.Map;

public interface IPresenter<T extends IView> {

    void loadData(Map params);

    void attachView(T view);

    void detachView();

}
