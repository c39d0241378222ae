/*
 * Shows the user's subway QR-code payment channels and lets them open, close, set as default or,
 * for one channel kind, sign or unbind, each through a bottom menu. On creation it auto-refreshes,
 * which calls checkUserStatus to post the account id and fill the RecyclerView adapter, and it
 * separately loads an optional image banner. Each menu action posts to a server endpoint. On
 * success it either hands the returned URL or URI to a web page, the WeChat SDK or another app, or
 * calls checkUserStatus again to redraw the list. The field goFreePaymentChannel carries the
 * channel the user left to open across onResume, so the status reply can confirm the result with a
 * success dialog or a prompt to query again.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.qrcode.adapter.SybwayPayTypeAdapter;
import cn.calnevan.asean.qrcode.build.GlideImageLoader;
import cn.calnevan.asean.qrcode.build.IAppHttp;
import cn.calnevan.asean.qrcode.build.OfflineCodeUtil;
import cn.calnevan.asean.qrcode.models.CheckUserStatusModel;
import cn.calnevan.asean.qrcode.models.MedicalBannerModel;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbframelibrary.router.YbbRouter;
import cn.calnevan.ybbframelibrary.trace.TraceLog;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;
import cn.calnevan.ybbwidgetlibrary.waiget.RatioLayout;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;
import cn.calnevan.ybbwidgetlibrary.waiget.bottompopfragmentmenu.BottomMenuFragment;
import cn.calnevan.ybbwidgetlibrary.waiget.bottompopfragmentmenu.MenuItem;

import com.calnevan.ybbnetlibrary.net.BaseCallBack;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;
import com.github.mzule.activityrouter.annotation.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Description:地铁购票--支付方式
 **/
@Router("OneCodePaySign")
public class SubwayPayTypeActivity extends BaseActivity implements SybwayPayTypeAdapter.SybwayPayTypeListener {
    private RecyclerView recyclerView;
    /**
     * Last status reply from checkUserStatus. itemOnClick reads its defaultPayChannel to pick a
     * menu, and the adapter that raises item clicks is only created after this field is first
     * assigned.
     */
    private CheckUserStatusModel checkUserStatus;
    /**
     * Created on the first successful status reply and afterwards updated in place through
     * setData, so pull-to-refresh keeps the same adapter instance.
     */
    private SybwayPayTypeAdapter adapter;
    private Banner banner;
    private TopTitleLayout topTitleLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Container of the banner; its visibility follows whether the banner request returned any
     * items.
     */
    private RatioLayout bannerRatioLayout;
    /**
     * Pay code of the channel the user left this screen to open. It is set before opening starts
     * and read in onResume and in the status reply. It is cleared once the channel shows as open
     * or the user closes the refresh prompt; while it is non-empty, every resume triggers a status
     * query.
     */
    private String goFreePaymentChannel = null;//需要前往开通免密支付的通道

    /**
     * Static launcher that starts this screen with a plain intent and no extras.
     */
    public static void intentSubwayPayType(Context context) {
        context.startActivity(new Intent(context, SubwayPayTypeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subway_pay_type);
        // Runs after setContentView because it looks up the title view in the inflated layout.
        initLangauge();

        recyclerView = findViewById(R.id.recyclerView);
        topTitleLayout = findViewById(R.id.includeTopTitle);
        banner = findViewById(R.id.slider);
        bannerRatioLayout = findViewById(R.id.bannerRatioLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The title bar's back view and the hardware back key both end in back(), so both leave
        // the screen the same way.
        topTitleLayout.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 5dp bottom offset under every row to space the channel items.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SubwayPayTypeActivity.this, 5f));
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> checkUserStatus("noshowProgressDialog"));
        // Only pull-down is used. The refresh listener passes the sentinel string, which stops
        // checkUserStatus from also showing a progress dialog over the refresh indicator.
        refreshLayout.setEnableLoadmore(false);
        // Starts the first load: autoRefresh fires the refresh listener above, so the initial
        // status query goes through the same path as a manual pull.
        refreshLayout.autoRefresh();
        // The banner request does not depend on the status query and may finish before or after
        // it.
        setBottomBannerData();
        //清除二维码
        OfflineCodeUtil.shareOfflineCodeUtil().clearCache(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the field is still null then, so only the
        // auto-refresh queries. After the user returns from an opening flow, the check runs with a
        // visible progress dialog.
        if (!TextUtils.isEmpty(goFreePaymentChannel))
            checkUserStatus(getResources().getString(R.string.pay_result_query));
    }

    public void setBottomBannerData() {
        // Asks the app service for banners under a fixed key. The callback shows the banner only
        // when at least one item comes back, and hides its container otherwise, including for a
        // null list.
        final IAppHttp appService = RetrofitHttpUtil.getInstance().getNetApi(IAppHttp.class);
        appService.queryHealthCardBannerData("utdcode_subway_paychannel")
                .enqueue(new BaseCallBack<List<MedicalBannerModel>>(SubwayPayTypeActivity.this) {
            @Override
            protected void showError(ResponseInfo<List<MedicalBannerModel>> destObject) {
                // On failure the code, result, message and data are joined into one string for the
                // trace log, then the message is toasted; a null response does neither.
                if (destObject != null) {
                    //上报错误堆栈
                    TraceLog.shareTraceLog().showError(destObject.getCode() + destObject.getResult() + destObject.getMessage() + String.valueOf(destObject.getData()));
                    IconToast.showInfoMsg(destObject.getMessage(), SubwayPayTypeActivity.this);
                }
            }

            @Override
            protected void parseDestInfo(List<MedicalBannerModel> destInfo) {
                if (destInfo != null && destInfo.size() > 0) {
                    bannerRatioLayout.setVisibility(View.VISIBLE);
                    // Image paths are collected in list order, so a banner position indexes the
                    // same entry of destInfo in the click listener below.
                    List images = new ArrayList();
                    for (MedicalBannerModel appModel : destInfo) {
                        images.add(appModel.imgPath);
                    }
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(images);
                    banner.isAutoPlay(true);
                    // The click position is used directly as the index into destInfo, and that
                    // model's toApplyNew() address is opened as a web page.
                    banner.setOnBannerListener(position -> {
                        MedicalBannerModel model = destInfo.get(position);
                        CommUtils.loadWebPage(SubwayPayTypeActivity.this, model.toApplyNew());
                    });
                    // Each image stays 5000 ms before auto-play advances; start() is called last,
                    // after the images, loader and listener are set.
                    banner.setDelayTime(5000);
                    banner.start();
                } else {
                    bannerRatioLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here (true is returned) and routed to back(); every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭当前界面
     */
    public void back() {
        // Only finishes the activity and sets no result for the caller.
        finish();
    }

    public void onLink(View view) {
        // Opens the pay note page at the host that HttpConstant.choiceHost picks for
        // HTTP_SUBWAY_PAYNOTE, with an empty third argument.
        CommUtils.loadWebPage(this, HttpConstant.choiceHost(HttpConstant.HTTP_SUBWAY_PAYNOTE), "");
    }


    /**
     * Shown when a status reply lists the pending channel as still not open. Querying again keeps
     * goFreePaymentChannel, so the next reply is checked the same way; closing clears it, which
     * also stops onResume from re-querying.
     */
    private void showRefreshState() {
        //签约结果未确认，提示用户刷新状态
        IconToast.showAlertAndCancel(this, getResources().getString(R.string.pay_signno_result), getResources().getString(R.string.pay_click_refresh), getResources().getString(R.string.pay_refresh_result), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkUserStatus(getResources().getString(R.string.pay_result_query));
                dialog.dismiss();
            }
        }, getResources().getString(R.string.pay_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goFreePaymentChannel = null;
                dialog.dismiss();
            }
        });
    }

    /**
     * Chooses a bottom menu from the tapped channel's state. processStatus "1" offers sign and
     * unbind actions, and a channel not yet open offers an open action. An open channel offers
     * set-default plus close, or only close when it is already the default. The handlers treat pos
     * 1 as the first added menu item and pos 2 as the second.
     */
    @Override
    public void itemOnClick(View view, CheckUserStatusModel.PayChannels item) {
        if ("1".equals(item.processStatus)) {
            new BottomMenuFragment(this)
                    .setTitle(getResources().getString(R.string.pay_open_free))
                    .addMenuItems(new MenuItem(getResources().getString(R.string.pay_open_free), MenuItem.MenuItemStyle.COMMON))
                    .addMenuItems(new MenuItem(getResources().getString(R.string.pay_unbind_bank), MenuItem.MenuItemStyle.COMMON))
                    .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView clickView, int pos) {
                            // The pending channel is recorded only when it is not yet open, so
                            // returning from the signing page triggers the status check in
                            // onResume. Unbind reloads the list by itself and needs no pending
                            // channel.
                            if (pos == 1) {
                                if (!item.payChannelStatus)
                                    goFreePaymentChannel = item.payCode;
                                cmbSignPay();
                            } else if (pos == 2) {
                                cmbUnBindCard();
                            }
                        }
                    })
                    .show();

        } else {
            /**
             *   用户未开通该通道
             */
            if (!item.payChannelStatus) {
                new BottomMenuFragment(this)
                        .setTitle(getResources().getString(R.string.pay_open_free))
                        .setTvCencel(getResources().getString(R.string.pay_cencel))
                        .addMenuItems(new MenuItem(getResources().getString(R.string.pay_open), MenuItem.MenuItemStyle.COMMON))
                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView clickView, int pos) {
                                // payCode must be recorded before openFreePayment, because the
                                // opening flow leaves this screen and onResume uses the field to
                                // query and report the result on return.
                                if (pos == 1) {
                                    if (!item.payChannelStatus)//设置需要前往开通免密支付的通道,在onResume刷新使用
                                        goFreePaymentChannel = item.payCode;
                                    openFreePayment(item.payCode);
                                }
                            }
                        })
                        .show();

            } else {
                //是开通通道 && 选择的不是默认支付通道
                if (item.payChannelStatus && !item.payCode.equals(checkUserStatus.defaultPayChannel)) {
                    new BottomMenuFragment(this)
                            .setTitle(getResources().getString(R.string.pay_close_free))
                            .setTvCencel(getResources().getString(R.string.pay_cencel))
                            .addMenuItems(new MenuItem(getResources().getString(R.string.pay_choose), MenuItem.MenuItemStyle.COMMON))
                            .addMenuItems(new MenuItem(getResources().getString(R.string.pay_close), MenuItem.MenuItemStyle.COMMON))
                            .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                                @Override
                                public void onItemClick(TextView clickView, int pos) {
                                    // Set-default and close both use the channel's payProtocalNo.
                                    // Close also passes payCode, because its follow-up differs by
                                    // channel code.
                                    if (pos == 1) {
                                        //设置默认通道
                                        resetDefaultPayContract(item.payProtocalNo);
                                    } else if (pos == 2) {
                                        //解绑通道
                                        closeFreePayment(item.payProtocalNo, item.payCode);
                                    }
                                }
                            })
                            .show();
                } else if (item.payChannelStatus && item.payCode.equals(checkUserStatus.defaultPayChannel)) {
                    //开通通道 && 选择的是默认支付通道
                    new BottomMenuFragment(this)
                            .setTitle(getResources().getString(R.string.pay_close_free))
                            .setTvCencel(getResources().getString(R.string.pay_cencel))
                            .addMenuItems(new MenuItem(getResources().getString(R.string.pay_close), MenuItem.MenuItemStyle.COMMON))
                            .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                                @Override
                                public void onItemClick(TextView clickView, int pos) {
                                    if (pos == 1) {
                                        //解绑通道
                                        closeFreePayment(item.payProtocalNo, item.payCode);
                                    }
                                }
                            })
                            .show();
                }

            }
        }
    }

    public void checkUserStatus(String msg) {
        // The exact string "noshowProgressDialog" is a sentinel meaning no dialog. Any other
        // value, including the empty string some callers pass, goes to showProgressDialog.
        if (!"noshowProgressDialog".equals(msg))
            showProgressDialog(msg);
        UserInfo.userInfo(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is a JSON object holding only the account id; an exception while
            // putting it is ignored and the body is sent as it stands.
            jsonObject.put("accountId", UserUtil.getUser().getUserid());
        } catch (Exception e) {
        }
        // Posted as JSON with the user's token in the Authorization header; the typed callback
        // delivers the parsed CheckUserStatusModel.
        OkHttpUtils.postString().addHeader("Authorization", UserUtil.getUser().getToken()).url(Const.QRCODE_USER_CODE_STATUS)
                .content(jsonObject.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8")).build()
                .execute(new HttpObjectCallback<CheckUserStatusModel>(this) {
                    @Override
                    public void onSuccess(CheckUserStatusModel result, String message) {
                        // Both the pull indicator and any dialog are ended first, whichever one
                        // started this query.
                        refreshLayout.finishRefresh();
                        dismissProgressDialog();
                        checkUserStatus = result;
                        // The first reply builds the adapter with this activity as its click
                        // listener; later replies only swap the default channel and channel list.
                        if (adapter == null) {
                            recyclerView.setAdapter(adapter = new SybwayPayTypeAdapter(checkUserStatus.defaultPayChannel, checkUserStatus.payChannels, SubwayPayTypeActivity.this));
                        } else {
                            //刷新数据
                            adapter.setData(checkUserStatus.defaultPayChannel, checkUserStatus.payChannels);
                        }

                        //刷新免密支付开通结果
                        if (!TextUtils.isEmpty(goFreePaymentChannel)) {
                            // Finds the reply entry whose payCode equals the pending channel. If
                            // none matches, nothing is shown and the field stays set, so the next
                            // resume queries again.
                            CheckUserStatusModel.PayChannels payChannels = null;
                            for (CheckUserStatusModel.PayChannels payChannel : result.payChannels) {
                                if (payChannel.payCode.equals(goFreePaymentChannel)) {
                                    payChannels = payChannel;
                                    break;
                                }
                            }
                            if (payChannels != null) {
                                // An open channel gets the success dialog, and a channel that is
                                // still closed gets the prompt to query again.
                                if (payChannels.payChannelStatus) {//是否开通
                                    showSubwayFlowSucceed();
                                    // Cleared only after showSubwayFlowSucceed, which reads this
                                    // field to choose its message; later resumes then stop
                                    // re-checking.
                                    goFreePaymentChannel = null;
                                } else {
                                    showRefreshState();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Failure only ends the indicators and toasts the message. The list keeps
                        // its previous data and goFreePaymentChannel is left unchanged.
                        refreshLayout.finishRefresh();
                        IconToast.showInfoMsg(message, SubwayPayTypeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    private void showSubwayFlowSucceed() {
        // The message is chosen by the pending channel's code: 1024, 1023 or 2023, and 1021 each
        // map to their own success string, and any other code leaves the message empty. This must
        // run before the caller clears goFreePaymentChannel.
        String paySuccessChannel = "";
        if ("1024".equals(goFreePaymentChannel))
            paySuccessChannel = getResources().getString(R.string.pay_netcom_open_success);
        else if ("1023".equals(goFreePaymentChannel) || "2023".equals(goFreePaymentChannel))
            paySuccessChannel = getResources().getString(R.string.pay_alipay_open_success);
        else if ("1021".equals(goFreePaymentChannel))
            paySuccessChannel = getResources().getString(R.string.pay_wechat_open_success);
        // Both buttons leave this screen: the first routes to OneCodeMain and the second to
        // SubwayHome, each followed by finish().
        IconToast.showAlertAndCancel(this, paySuccessChannel, getResources().getString(R.string.pay_use_subway), getResources().getString(R.string.pay_use_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YbbRouter.open(SubwayPayTypeActivity.this, "OneCodeMain");
                dialog.dismiss();
                finish();
            }
        }, getResources().getString(R.string.pay_allright), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YbbRouter.open(SubwayPayTypeActivity.this, "SubwayHome");
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 用户点击开通/签约支付通道
     */
    private void openFreePayment(String payCode) {
        // Posts form parameters with trigType "0" to the sign endpoint, with payCode appended to
        // the path. The string result is a URL or an app URI, and how it is handled depends on
        // payCode.
        showProgressDialog(getResources().getString(R.string.pay_signing));
        Map param = new HashMap();
        //交易触发平台类型
        param.put("trigType", "0");
        OkHttpUtils.post().addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_SIGN + payCode)
                .params(param).build()
                .execute(new HttpObjectCallback<String>(this) {
                    @Override
                    public void onSuccess(String result, String message) {
                        dismissProgressDialog();
                        // Code 1021 passes the result to the WeChat SDK as an OpenWebview request.
                        // A payCode other than 1021, 1023, 2023 or 1024 leaves the reply unused
                        // once the dialog is dismissed.
                        if ("1021".equals(payCode)) {//微信支付
                            //请求url
                            IWXAPI api = WXAPIFactory.createWXAPI(SubwayPayTypeActivity.this, "YOUR_WECHAT_APP_ID");
                            OpenWebview.Req req = new OpenWebview.Req();
                            req.url = result;
                            api.sendReq(req);
                        } else if ("1023".equals(payCode) || "2023".equals(payCode)) {//支付宝
                            // A result starting with "http" is shown in WebViewActivity with title
                            // and url extras; anything else is treated as a URI for another app.
                            if (result.startsWith("http")) {
                                Intent intent = new Intent(SubwayPayTypeActivity.this, WebViewActivity.class);
                                intent.putExtra("title", getResources().getString(R.string.text_alipay));
                                intent.putExtra("url", result);
                                startActivity(intent);
                            } else {
                                try {
                                    // startActivity throws when no installed app handles the URI.
                                    // The alert then asks the user to install the app, and its
                                    // button closes this screen.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(result));
                                    startActivity(intent);
                                    return;
                                } catch (Exception e) {
                                    IconToast.showAlert(SubwayPayTypeActivity.this, getResources().getString(R.string.code_hint), getResources().getString(R.string.pay_alipay_install), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else if ("1024".equals(payCode)) {
                            //对接的是招商银行App
                            if (result.startsWith("http")) {
                                // Same http test as the Alipay branch; non-http results go to
                                // callCMBApp, which opens them with ACTION_VIEW.
                                Intent intent = new Intent(SubwayPayTypeActivity.this, WebViewActivity.class);
                                intent.putExtra("title", getResources().getString(R.string.pay_netcom));
                                intent.putExtra("url", result);
                                startActivity(intent);
                            } else {
                                callCMBApp(result);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Failure leaves goFreePaymentChannel as the caller set it, so the next
                        // resume still queries status.
                        IconToast.showInfoMsg(message, SubwayPayTypeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * 用户点击 解约
     */
    private void closeFreePayment(String pcode, String payCode) {
        // Posts to the cancel endpoint with pcode, the channel's protocol number, appended to the
        // path; success leads to a list reload.
        showProgressDialog(getResources().getString(R.string.pay_terminate_agreement));
        OkHttpUtils.post().addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_CENCEL_CONCRATE + pcode)
                .build()
                .execute(new HttpObjectCallback<String>(this) {
                    @Override
                    public void onSuccess(String result, String message) {
                        dismissProgressDialog();
                        // For code 1021, a query dialog covers a 3000 ms wait before the status
                        // query, and isDestroyed() skips the delayed query if the screen closed
                        // meanwhile. Other codes reload at once and toast success.
                        if ("1021".equals(payCode)) {
                            showProgressDialog(getResources().getString(R.string.pay_terminate_agreement_query));
                            recyclerView.postDelayed(() -> {
                                if (!isDestroyed())
                                    checkUserStatus(getResources().getString(R.string.pay_terminate_agreement_query));
                            }, 3000);
                        } else {
                            checkUserStatus("");
                            IconToast.showInfoMsg(getResources().getString(R.string.pay_close_success), SubwayPayTypeActivity.this);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        IconToast.showInfoMsg(message, SubwayPayTypeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Makes the channel with protocol number pcode the default, then reloads status so the adapter
     * can show the new default.
     */
    private void resetDefaultPayContract(String pcode) {
        showProgressDialog(getResources().getString(R.string.pay_setting));
        OkHttpUtils.post().addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_SET_CONCRATE + pcode)
                .build()
                .execute(new HttpObjectCallback<String>(this) {
                    @Override
                    public void onSuccess(String result, String message) {
                        dismissProgressDialog();
                        checkUserStatus("");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        IconToast.showInfoMsg(message, SubwayPayTypeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 招商解绑
     */
    private void cmbUnBindCard() {
        // Posts to the unbind endpoint with no body; the reply is typed Object and unused, and
        // only its success triggers a reload.
        showProgressDialog(getResources().getString(R.string.pay_unbind));
        OkHttpUtils.post().addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_CMB_UNBINDCARD)
                .build()
                .execute(new HttpObjectCallback<Object>(this) {
                    @Override
                    public void onSuccess(Object result, String message) {
                        dismissProgressDialog();
                        checkUserStatus("");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        IconToast.showInfoMsg(message, SubwayPayTypeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 招商免密开通
     */
    private void cmbSignPay() {
        // Requests a signing page for the processStatus "1" channel and opens the returned address
        // with loadWebPage. When itemOnClick set goFreePaymentChannel, the result is checked later
        // in onResume.
        showProgressDialog(getResources().getString(R.string.pay_signing));
        OkHttpUtils.post().addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_PAY_CMB_SIGN)
                .build()
                .execute(new HttpObjectCallback<String>(this) {
                    @Override
                    public void onSuccess(String result, String message) {
                        dismissProgressDialog();
                        CommUtils.loadWebPage(SubwayPayTypeActivity.this, result, "");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        IconToast.showInfoMsg(message, SubwayPayTypeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 调用招商银行App支付
     *
     * @param url 支付地址
     */
    private void callCMBApp(String url) {
        // Opens the URL with ACTION_VIEW; if no activity handles it, the exception is caught and
        // nothing is shown.
        try {
            Intent payIntent = new Intent();
            payIntent.setData(Uri.parse(url));
            payIntent.setAction(Intent.ACTION_VIEW);
            startActivity(payIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否已经安装招商银行App
     */
    private boolean isCMBAppInstalled() {
        // Returns true when the package manager finds the package "cmb.pb"; a
        // NameNotFoundException leaves the info null, which yields false.
        PackageInfo cmbAppTranscation = null;
        try {
            cmbAppTranscation = getPackageManager().getPackageInfo("cmb.pb",
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (cmbAppTranscation != null) {
            return true;
        } else {
            return false;
        }
    }

    public void initLangauge() {
        // Sets the close text and the title of the top title layout from string resources, so both
        // labels follow the resources loaded for the current configuration.
        TopTitleLayout qrCodeTitleLayout = findViewById(R.id.includeTopTitle);
        qrCodeTitleLayout.setCloseText(getResources().getString(R.string.code_back));
        TopTitleLayout topTitleLayout = findViewById(R.id.includeTopTitle);
        topTitleLayout.setTitleText(getResources().getString(R.string.pay_type_title));
    }
}
