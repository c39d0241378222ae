/*
 * Shows the current user's app channels, fetched from the backend, as a list and opens the one the
 * user picks. getChannelData sends an authorised GET for the user's id and fills a RecyclerView
 * through ChannelAdapter. Each row shows a localized name and an enabled state. On tap, a row
 * checks real-name certification before opening either the subway home screen or a web view. A
 * public static field points at the activity from onCreate until onDestroy.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.databinding.ActivityMoreChannelBinding;
import cn.calnevan.asean.qrcode.models.AppChannelModel;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.base.BaseNormalRecycleAdapter;
import cn.calnevan.ybbframelibrary.base.BaseViewHolder;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.models.UserInfo;

import com.calnevan.ybbnetlibrary.imageloader.ImageHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class MoreChannelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and reset to null in onDestroy.
     */
    public static MoreChannelActivity instance ;
    private ActivityMoreChannelBinding moreChannelBinding;
    private Context mContext ;
    private ChannelAdapter mChannelAdapter ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moreChannelBinding = DataBindingUtil.setContentView(this, R.layout.activity_more_channel);
        mContext = this ;
        instance = this;
        LinearLayoutManager layoutManage = new LinearLayoutManager(mContext);
        moreChannelBinding.channelList.setLayoutManager(layoutManage);
        moreChannelBinding.channelList.setItemAnimator(new DefaultItemAnimator());

        // The activity itself receives title-bar clicks; onClick reacts only to the back view.
        moreChannelBinding.includeTopTitle.setTitleClickListener(this);
        getChannelData();
        initLangauge();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * The URL is the channel endpoint with the user id appended, and the token goes in the
     * Authorization header. The progress dialog is dismissed in both the success and failure
     * callbacks.
     */
    public void getChannelData(){
        showProgressDialog();
        OkHttpUtils
                .get()
                .addHeader("Authorization",UserUtil.getUser().getToken())
                .url(Const.QRCODE_APP_CHANNEL+ UserUtil.getUser().getUserid())
                .build()
                .execute(new HttpArrayCallback<AppChannelModel>(mContext) {
                    @Override
                    public void onSuccess(List<AppChannelModel> response, String startTime) {
                        dismissProgressDialog();
                        // The adapter is created once, from the list in the first successful
                        // response. Later successful calls only ask that adapter to redraw its
                        // current data.
                        if(mChannelAdapter==null) {
                            mChannelAdapter = new ChannelAdapter(mContext, response, R.layout.item_code_channel1);
                            moreChannelBinding.channelList.setAdapter(mChannelAdapter);
                        }else{
                            mChannelAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissProgressDialog();
                        IconToast.showFailMsg(message,mContext);
                    }
                });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvBack:
                MoreChannelActivity.this.finish();
                break;
        }
    }

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void gotoMoreChannelActivity(Context context) {
        Intent intent = new Intent(context, MoreChannelActivity.class);
        context.startActivity(intent);
    }

    class ChannelAdapter extends BaseNormalRecycleAdapter<AppChannelModel> {

        public ChannelAdapter(Context mContext, List<AppChannelModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }

        @Override
        public void bindData(BaseViewHolder holder, AppChannelModel appChannelModel, int position) {
            // Nothing is bound when the model is null.
            if(appChannelModel!=null){
                holder.setImageByUrl(R.id.channel_icon,new ImageHelper(mContext),appChannelModel.appColBgIcon,-1);
                holder.setText(R.id.channel_name, appChannelModel.appName);
                // Language 1 replaces the name with en_appName. The same rule picks the web view
                // title on tap.
                if(UserUtil.getUser().getLanguage() ==1 ){
                    holder.setText(R.id.channel_name, appChannelModel.en_appName);
                }
                // Only channels whose description contains the no-password payment marker get a
                // function label. Their state reads opened only when statu is "00" and not
                // available otherwise; every other channel shows opened.
                if (appChannelModel.appDesc.contains("免密支付")){
                    holder.setText(R.id.channel_function, mContext.getResources().getString(R.string.pay_nopsw_pay));

                    holder.setText(R.id.channel_state, "00".equals(appChannelModel.statu) ? mContext.getResources().getString(R.string.pay_opened) : mContext.getResources().getString(R.string.code_not_available));
                }else {
                    holder.setText(R.id.channel_state, mContext.getResources().getString(R.string.pay_opened));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    // A channel flagged realCert is blocked for users with certification status 0.
                    // The confirm button loads the page from toApplyNew, the other button only
                    // closes the dialog, and in both cases the channel is not opened.
                    @Override
                    public void onClick(View view) {
                        //需要实人认证的判断
                        if (appChannelModel.realCert  && UserInfo.userInfo(view.getContext()).getCertificationStatus() == 0) {
                            IconToast.showAlertAndCancel(view.getContext(),
                                    "尚未完成实人认证",
                                    "您尚未完成实人认证，暂无法启用此功能，是否要去认证？",
                                    "马上认证",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            CommUtils.loadWebPage(MoreChannelActivity.this, appChannelModel.toApplyNew());
                                        }
                                    },
                                    "暂不认证",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            return;
                        }

                        // Channel code "00" opens the native subway home screen; any other code is
                        // treated as a web channel.
                        if(appChannelModel.channelCode.equals("00")){
                            Intent intent = new Intent(MoreChannelActivity.this, SubwayHomeActivity.class);
                            startActivity(intent);
                        }else{
                            //是WebView地址
                            Intent intent = new Intent(MoreChannelActivity.this,WebViewActivity.class);
                            intent.putExtra("url",appChannelModel.url);
                            intent.putExtra("title",appChannelModel.appName);
                            if(UserUtil.getUser().getLanguage() ==1 ){
                                intent.putExtra("title",appChannelModel.en_appName);
                            }
                            // The web view receives three extras: the url, a title chosen by
                            // language, and the user's auth token.
                            intent.putExtra("token",UserUtil.getUser().getUser_auth());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the title bar's title and back text with localized strings. onCreate calls this
     * after starting the request, so it does not wait for the data.
     */
    public void initLangauge() {
        moreChannelBinding.includeTopTitle.setTitleText(getResources().getString(R.string.code_title_open));
        moreChannelBinding.includeTopTitle.setCloseText(getResources().getString(R.string.code_back));
    }
}
