// Stand-in for cn.finalteam.rxgalleryfinal (not served): hears the picked image.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T event) throws Exception;

    public void onNext(T event) throws Exception {
        onEvent(event);
    }
}
