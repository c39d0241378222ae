/*
 * Base view contract that the other views extend: loading view, empty view with a message,
 * progress dialog and info toasts.
 */
package cn.calnevan.ybbframelibrary.mvp.i;

public interface IView {

    void showLoadingView();

    void hideLoadingView();

    void showEmptyView(String msg);

    void hideEmptyView();

    void showProgressDialog();

    void showProgressDialog(String msg);

    void dismissProgressDialog();

    void toastInfoMsg(String msg);

}
