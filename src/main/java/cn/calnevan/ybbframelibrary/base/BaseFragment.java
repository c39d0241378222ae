/*
 * Base fragment that mirrors BaseActivity's lifecycle hooks: onAttachView after onCreate, and
 * onStartRecord/onEndRecord around resume and pause, keyed by a page name. It handles the IView
 * display calls (loading, empty view, toasts and progress dialogs) by passing them to the host
 * activity when that activity is a BaseActivity. If the host is another type, or the fragment is
 * detached, these calls do nothing, so one overlay or dialog is shared by the activity and all its
 * fragments.
 */
package cn.calnevan.ybbframelibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.calnevan.ybbframelibrary.mvp.i.IView;

import com.calnevan.ybbframelibrary.R;

public class BaseFragment extends Fragment implements IView {


    private View emptyView;
    private View loadView;
    private String recordName="";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so subclasses can attach presenters here before their views
        // are created.
        onAttachView();
    }

    protected void onAttachView(){

    }

    //页面顶部侧边按钮监听（原点击回退事件）
    public View.OnClickListener getBackOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        };
    }

    /**
     * Empty by default. It has the same signature as
     * BaseActivity.InteriorReceiverCallBack.onReceive, so subclasses can override it to handle
     * broadcasts.
     */
    public void onReceive(Context context, Intent intent) {

    }

    protected void setRecordName(String _recordName){
        this.recordName = _recordName;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Works like BaseActivity.onResume, but the title is looked up in the host activity's
        // views. Two fragments in one activity with no name set both take the same activity title.
        if(!TextUtils.isEmpty(this.recordName)){
            onStartRecord(this.recordName);
        }else{
            TextView tv = getActivity().findViewById(R.id.tvCommTitle);
            if(tv!=null){
                this.recordName = tv.getText().toString();
                if(!TextUtils.isEmpty(this.recordName)) {
                    onStartRecord(this.recordName);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends recording only when a name is known, matching the start in onResume.
        if(!TextUtils.isEmpty(this.recordName)) {
            onEndRecord(this.recordName);
        }

    }

    protected void onStartRecord(String recordName) {

    }

    protected void onEndRecord(String recordName) {

    }

    protected void endRefreshing(final SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // The refresh spinner keeps turning for 700 ms after this call before it stops.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 700);
        }
    }


    /***************************************以下基类借用Activity*****************************************/
    @Override
    public void showLoadingView() {
        FragmentActivity activity = getActivity();

        // The instanceof check also covers a detached fragment, because getActivity then returns
        // null and the check fails.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingView();
        }

    }

    @Override
    public void hideLoadingView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingView();
        }

    }


    @Override
    public void hideEmptyView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideEmptyView();
        }

    }


    @Override
    public void showEmptyView(String error) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showEmptyView(error);
        }
    }


    /*toast相关处理信息*/
    @Override
    public void toastInfoMsg(String msg) {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof  BaseActivity){
            ((BaseActivity)fragmentActivity).toastInfoMsg(msg);
        }
    }


    /***********加载条相关***************/
    /*关闭*/
    @Override
    public void dismissProgressDialog() {
        // The dialog belongs to the activity, so dismissing here also closes a dialog the activity
        // or another fragment opened.
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof  BaseActivity){
            ((BaseActivity)fragmentActivity).dismissProgressDialog();
        }
    }

    /*加载加载条*/
    @Override
    public void showProgressDialog() {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof  BaseActivity){
            ((BaseActivity)fragmentActivity).showProgressDialog();
        }
    }

    /*加载加载条（自定义显示内容）*/
    @Override
    public void showProgressDialog(String msg) {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof  BaseActivity){
            ((BaseActivity)fragmentActivity).showProgressDialog(msg);
        }

    }
}
