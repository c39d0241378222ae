/*
 * View that also receives one typed result through paddingData.
 */
package cn.calnevan.ybbframelibrary.mvp.i;

public interface ITView<T> extends IView {

    void paddingData(T t);
}
