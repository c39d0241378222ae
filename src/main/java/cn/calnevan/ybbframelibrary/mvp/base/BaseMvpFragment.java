/*
 * Fragment base that attaches one injected presenter when the view is set up and detaches it on
 * destroy; subclasses supply the injection step.
 */
package cn.calnevan.ybbframelibrary.mvp.base;

import cn.calnevan.ybbframelibrary.base.BaseFragment;
import cn.calnevan.ybbframelibrary.mvp.i.IPresenter;

import javax.inject.Inject;

/**
 * 注入单个 presenter 的 Fragment
 */

public abstract class BaseMvpFragment<T extends IPresenter> extends BaseFragment {



    @Inject
    protected T basePresenter;

    @Override
    protected void onAttachView() {
        super.onAttachView();
        // This must fill basePresenter before the null check below; if it doesn't, no presenter is
        // attached and nothing fails.
        onPresenterInject();
        if (basePresenter != null) {
            basePresenter.attachView(this);
        }
    }

    protected abstract void onPresenterInject();


    @Override
    public void onDestroy() {
        if (basePresenter != null) {
            // Detaching before super.onDestroy drops the presenter's view reference first.
            basePresenter.detachView();
            basePresenter = null;
        }
        super.onDestroy();
    }

}
