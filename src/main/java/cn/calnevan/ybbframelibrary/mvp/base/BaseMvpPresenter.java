/*
 * Base presenter that holds its view between attachView and detachView, offers empty loadData
 * hooks for subclasses to override, and derives a Context and Retrofit API objects for them.
 */
package cn.calnevan.ybbframelibrary.mvp.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.calnevan.ybbframelibrary.mvp.i.IPresenter;
import cn.calnevan.ybbframelibrary.mvp.i.IView;

import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;

import java.util.Map;

/**
 * presenter 基础
 * 提供绑定管理功能
 */

public class BaseMvpPresenter<T extends IView,H> implements IPresenter<T> {
    protected T baseView;

    @Override
    public void attachView(T baseView) {
        this.baseView = baseView;
    }

    @Override
    public void detachView() {
        baseView = null;
    }


    public void loadData() {
    }

    @Override
    public void loadData(Map map) {
    }

    public void loadData(String beanName, String... params) {
    }


     /**
      * Works for views that are a Context, such as an Activity, or a support Fragment. It returns
      * null after detachView, for other view types, and for a Fragment not yet attached.
      */
     public Context getContext(){
             if(baseView instanceof Context){
             return (Context)baseView;
             } else if(baseView instanceof Fragment) {
            return ((Fragment)baseView).getContext();
            } else {
            return null;
           }
         }

    /**
     * H fixes the API interface type; the service object comes from the shared RetrofitHttpUtil
     * instance.
     */
    public H getApi(Class<H> api) {
        return  RetrofitHttpUtil.getInstance().getNetApi(api);
    }

}
