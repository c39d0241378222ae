/*
 * Hub screen for the subway QR code feature. On creation it loads a notice marquee and a banner
 * carousel, and it asks for the user's code status again on every resume. The status response is
 * kept in checkUserStatusModel. It sets which QR icon is shown and where onQRCode and onPayType
 * send the user: the guide (isApply false if not applied, true if applied without a default pay
 * channel), the pay-type screen, or the main code screen. On first entry, flagged by isFirstSub,
 * it opens an auth web page for a result and closes itself if the flag is still set when that
 * returns. Other buttons open fixed H5 pages.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.databinding.ActivitySubwayHomeBinding;
import cn.calnevan.asean.qrcode.build.GlideImageLoader;
import cn.calnevan.asean.qrcode.build.IAppHttp;
import cn.calnevan.asean.qrcode.models.CheckUserStatusModel;
import cn.calnevan.asean.qrcode.models.MedicalBannerModel;
import cn.calnevan.asean.qrcode.models.NoticeData;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commConstant.HttpConstant;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.trace.TraceLog;
import cn.calnevan.ybbwidgetlibrary.waiget.coverflow.core.ViewPagerIndicator;

import com.calnevan.ybbnetlibrary.net.BaseCallBack;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;
import com.github.mzule.activityrouter.annotation.Router;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONObject;

@Router("SubwayHome")
public class SubwayHomeActivity extends BaseActivity {

    private ActivitySubwayHomeBinding activitySubwayMainBinding;
    /**
     * Null until the first status response arrives. onQRCode does nothing while it is null, and
     * authToAndAauth reads appUrl from it, so that method needs a response first.
     */
    private CheckUserStatusModel checkUserStatusModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySubwayMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_subway_home);

        // The listener gets clicks from every title view; only the one with id tvBack closes the
        // screen.
        activitySubwayMainBinding.includeTopTitle.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tvBack ) {
                    SubwayHomeActivity.this.finish();
                }
            }
        });

        // initLangauge needs the binding set above. The notice and banner requests run
        // asynchronously and fill their views later, in either order.
        initLangauge();
        getNoticeData();
        setBannerData();

        //首次进入，请求实名认证页面
        if (SystemConfigUtil.getSystemConfig().isFirstSub()) {
            Intent intent = new Intent(SubwayHomeActivity.this, WebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.text_service_agreement));
            intent.putExtra("url", Const.H5_HOST + "/mobile/auth.html?ret_url=inndm://subway");
            // onActivityResult does not check request code 119, so any result coming back to this
            // screen runs the isFirstSub check there.
            startActivityForResult(intent, 119);
        }
    }

    public void getNoticeData() {
        IAppHttp iAppHttp = RetrofitHttpUtil.getInstance().getNetApi(IAppHttp.class);
        // Notice type "00" is the same code passed to the order list. On success only the first
        // notice is used, through reflashData. Errors show the server message as a toast.
        iAppHttp.getSubwayNoticeData("00").enqueue(new BaseCallBack<List<NoticeData>>(this) {
            @Override
            protected void showError(ResponseInfo<List<NoticeData>> destData) {
                IconToast.showFailMsg(destData.getMessage(), SubwayHomeActivity.this);
            }

            @Override
            protected void parseDestInfo(List<NoticeData> destData) {
                reflashData(destData);
            }
        });
    }

    public void marqueeClick(View view) {
        // Opens the notice page on whichever host HttpConstant.choiceHost picks, with an empty
        // title.
        CommUtils.loadWebPage(this, HttpConstant.choiceHost(HttpConstant.HTTP_NOTICE), "");
    }

    public void reflashData(List<NoticeData> data) {
        // A null or empty list leaves upviewLayout at its layout default. With three notices, only
        // data.get(0).title is shown.
        if (data != null && data.size() > 0) {
            activitySubwayMainBinding.upviewLayout.setVisibility(View.VISIBLE);
            activitySubwayMainBinding.marqueeView.setText(data.get(0).title);
            activitySubwayMainBinding.marqueeView.setSelected(true); //调用此方法，实现文字滚动效果
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after coming back from the guide or pay-type screen, so
        // the icon follows the latest server state. Skip 0 only refreshes the icon and never
        // navigates.
        checkUserStatus(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked on any returning result, whatever its code. If the first-entry flag is still
        // set, the home screen closes instead of staying open.
        if (SystemConfigUtil.getSystemConfig().isFirstSub()) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The route, timetable and guide handlers each open a fixed page under Const.H5_HOST in
     * WebViewActivity, titled with a localized string.
     */
    public void onRouteClick(View v) {

        Intent intent = new Intent(SubwayHomeActivity.this, WebViewActivity.class);
        intent.putExtra("title", getResources().getString(R.string.dt_text3));
        intent.putExtra("url", Const.H5_HOST + "/ymtc/metro/line.html");
        startActivity(intent);
    }

    public void onTimetableClick(View v) {

        Intent intent = new Intent(SubwayHomeActivity.this, WebViewActivity.class);
        intent.putExtra("title", getResources().getString(R.string.dt_text4));
        intent.putExtra("url", Const.H5_HOST + "/ymtc/metro/timer.html");
        startActivity(intent);
    }


    public void onGuide(View v) {

        Intent intent = new Intent(SubwayHomeActivity.this, WebViewActivity.class);
        intent.putExtra("title", getResources().getString(R.string.dt_text5));
        intent.putExtra("url", Const.H5_HOST + "/ymtc/metro/help.html");
        startActivity(intent);
    }

    public void findLostClick(View view) {
        CommUtils.loadWebPage(this, HttpConstant.choiceHost(HttpConstant.HTTP_FIND_LOST), "");
    }


    public void onPayType(View v) {
        // Always fetches the status again with skip 1 instead of using the cached model, so the
        // navigation in the callback follows fresh server state.
        checkUserStatus(1);
    }

    public void onOrderList(View v) {

        OneCodeOrderListActivity.intentSubwayQRCodeOrderList(this, "00");
    }

    public void onQRCode(View v) {
        // Uses only the cached model from the last status response and sends no request. A tap
        // before any response has arrived does nothing.
        if (checkUserStatusModel != null) {
            if (checkUserStatusModel.applyStatus) {
                if (TextUtils.isEmpty(checkUserStatusModel.defaultPayChannel)) {
                    SubwayGuideActivity.intentSubwayGuide(this, true);
                } else {
                    // A non-null OneCodeMainActivity.instance means that screen is already
                    // running. Closing this screen, and MoreChannelActivity if it exists, returns
                    // to it without starting a second copy. Otherwise it is started, and then this
                    // screen finishes.
                    if (OneCodeMainActivity.instance != null) {
                        if(MoreChannelActivity.instance!=null) {
                            MoreChannelActivity.instance.finish();
                        }
                        SubwayHomeActivity.this.finish();
                    } else {
                        startActivity(new Intent(SubwayHomeActivity.this, OneCodeMainActivity.class));
                        SubwayHomeActivity.this.finish();
                    }
                }
            } else {
                SubwayGuideActivity.intentSubwayGuide(this, false);
            }
        }
    }

    /**
     * Skip 0 only updates the icon; skip 1 also navigates according to the status. The progress
     * dialog shown here is dismissed in both callbacks.
     */
    public void checkUserStatus(final int skip) {

        showProgressDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            // The body is built as {"accountId": <user id>} and posted as JSON with the user's
            // token.
            jsonObject.put("accountId", UserUtil.getUser().getUserid());
        } catch (Exception e) {

        }

        OkHttpUtils.postString()
                .addHeader("Authorization", UserUtil.getUser().getToken())
                .url(Const.QRCODE_USER_CODE_STATUS)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .build()
                .execute(new HttpObjectCallback<CheckUserStatusModel>(this) {
                    @Override
                    public void onSuccess(CheckUserStatusModel response, String message) {
                        dismissProgressDialog();

                        // Stored before branching, so later onQRCode taps act on the same state
                        // that picked the icon.
                        checkUserStatusModel = response;
                        // There are three outcomes. Not applied shows the first icon pair and,
                        // with skip 1, opens the guide with false. Applied with no default channel
                        // shows the same icon pair and opens the guide with true. Applied with a
                        // channel shows the other pair and opens the pay-type screen. Language 0
                        // picks the first icon of each pair.
                        if (checkUserStatusModel.applyStatus) {
                            if (TextUtils.isEmpty(checkUserStatusModel.defaultPayChannel)) {
                                if (UserUtil.getUser().getLanguage() == 0) {
                                    activitySubwayMainBinding.subwayQrcodeIcon.setImageResource(R.mipmap.ic_qukaitong_zuoditie);
                                } else {

                                    activitySubwayMainBinding.subwayQrcodeIcon.setImageResource(R.mipmap.subway_open_icon);
                                }

                                if (skip == 1) {
                                    SubwayGuideActivity.intentSubwayGuide(SubwayHomeActivity.this, true);
                                }
                            } else {
                                if (UserUtil.getUser().getLanguage() == 0) {
                                    activitySubwayMainBinding.subwayQrcodeIcon.setImageResource(R.mipmap.ic_erweimaguozha_zuoditie);
                                } else {

                                    activitySubwayMainBinding.subwayQrcodeIcon.setImageResource(R.mipmap.subway_trip_icon);
                                }

                                if (skip == 1) {
                                    SubwayPayTypeActivity.intentSubwayPayType(SubwayHomeActivity.this);
                                }
                            }
                        } else {
                            if (UserUtil.getUser().getLanguage() == 0) {
                                activitySubwayMainBinding.subwayQrcodeIcon.setImageResource(R.mipmap.ic_qukaitong_zuoditie);
                            } else {

                                activitySubwayMainBinding.subwayQrcodeIcon.setImageResource(R.mipmap.subway_open_icon);
                            }

                            if (skip == 1) {
                                SubwayGuideActivity.intentSubwayGuide(SubwayHomeActivity.this, false);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {

                        // On failure checkUserStatusModel keeps its earlier value, so onQRCode
                        // still acts on the previous status.
                        IconToast.showFailMsg(error, SubwayHomeActivity.this);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 去鉴权&鉴权
     */
    public void authToAndAauth() {
        // Passes the user's auth token and the appUrl from the last status response to the web
        // page.
        Intent intent = new Intent(SubwayHomeActivity.this, WebViewActivity.class);
        intent.putExtra("token", UserUtil.getUser().getUser_auth());
        intent.putExtra("url", checkUserStatusModel.appUrl);
        startActivity(intent);
    }


    public void setBannerData() {
        IAppHttp iAppHttp = RetrofitHttpUtil.getInstance().getNetApi(IAppHttp.class);
        // Loads banner entries for the key "utdcode_subway_index".
        iAppHttp.queryHealthCardBannerData("utdcode_subway_index").enqueue(new BaseCallBack<List<MedicalBannerModel>>(this) {
            @Override
            protected void showError(ResponseInfo<List<MedicalBannerModel>> destData) {
                // Logs the code, result, message and data joined into one string, then shows the
                // message as a toast. A null response is ignored.
                if (destData != null) {
                    TraceLog.shareTraceLog().showError(destData.getCode() + destData.getResult() + destData.getMessage() + String.valueOf(destData.getData()));
                    IconToast.showInfoMsg(destData.getMessage(), SubwayHomeActivity.this);
                }
            }

            @Override
            protected void parseDestInfo(List<MedicalBannerModel> destData) {
                if ((destData != null) && (destData.size() > 0)) {
                    List<String> stringList = new ArrayList<>();

                    // Image paths are collected in the same order as destData, so banner position
                    // i matches destData.get(i) in the click listener below.
                    for (MedicalBannerModel item : destData) {
                        stringList.add(item.imgPath);
                    }

                    // Clears the background resource so the loaded images replace it once data
                    // exists.
                    activitySubwayMainBinding.banner.setBackgroundResource(0);
                    activitySubwayMainBinding.banner.setImageLoader(new GlideImageLoader());
                    activitySubwayMainBinding.banner.setImages(stringList);
                    activitySubwayMainBinding.banner.isAutoPlay(true);
                    activitySubwayMainBinding.banner.setOnBannerListener(position -> CommUtils.loadWebPage(SubwayHomeActivity.this, destData.get(position).toApplyNew()));
                    // Auto-play moves to the next page every 5000 ms.
                    activitySubwayMainBinding.banner.setDelayTime(5000);
                    activitySubwayMainBinding.banner.start();

                    final  ViewPagerIndicator indicator = ViewPagerIndicator.build(SubwayHomeActivity.this, activitySubwayMainBinding.banner, 2.0f, 25);
                    // The indicator's item count is set to the number of images, so its dots match
                    // the pages.
                    indicator.setItemCount(stringList.size());
                    activitySubwayMainBinding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The indicator is updated only when a page is selected, always with
                            // offset 0. It jumps between items rather than following a drag.
                            indicator.setPositionAndOffset(position,0);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        });
    }

    public void initLangauge() {
        activitySubwayMainBinding.includeTopTitle.setTitleText(getResources().getString(R.string.dt_title));
        activitySubwayMainBinding.includeTopTitle.setCloseText(getResources().getString(R.string.code_back));
    }
}
