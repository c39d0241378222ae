// Stand-in for cn.finalteam.rxgalleryfinal (not served): hears the image after cropping.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
