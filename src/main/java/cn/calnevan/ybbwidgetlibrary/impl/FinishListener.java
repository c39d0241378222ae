package cn.calnevan.ybbwidgetlibrary.impl;

/**
 * Told when a countdown dialog has run out.
 */
public interface FinishListener {
    void hasFinish();
}
