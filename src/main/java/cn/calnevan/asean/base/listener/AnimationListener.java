package cn.calnevan.asean.base.listener;

import android.view.animation.Animation;

/**
 * Mirrors the three Animation stages: start, end and repeat.
 */
public interface AnimationListener {
    /**
     * 动画开始
     * @param animation
     */
    void onAnimationStart(Animation animation);

    /**
     * 动画结束
     * @param animation
     */
    void onAnimationEnd(Animation animation);

    /**
     * 动画重复
     * @param animation
     */
    void onAnimationRepeat(Animation animation);
}
