/*
 * Activity base holding presenters keyed by name. It attaches all of them to itself after the
 * subclass injects the map, and it detaches and clears them on destroy.
 */
package cn.calnevan.ybbframelibrary.mvp.base;

import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.mvp.i.IPresenter;

import java.util.Map;

import javax.inject.Inject;

/**
 * 按名称注入多个 presenter 的 Activity
 */

public abstract  class MapMvpActivity extends BaseActivity {
    @Inject
     protected Map<String,IPresenter> mapPresenter;


    @Override
    protected void onAttachView() {
        super.onAttachView();
        // This must set mapPresenter, because the loop below and onDestroy read it without a null
        // check.
        onPresenterInject();

        for(IPresenter presenter:mapPresenter.values()){
            presenter.attachView(this);
        }
    }

     protected abstract void onPresenterInject();

    /**
     * Returns null for an unknown name or before injection.
     */
    public IPresenter getPresenter(String name){
        if(mapPresenter!=null){
            return mapPresenter.get(name);
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        for(IPresenter presenter:mapPresenter.values()){
            presenter.detachView();
        }
        // Clearing after detach means getPresenter returns null for every name once the Activity
        // is destroyed.
        mapPresenter.clear();
        super.onDestroy();
    }
}
