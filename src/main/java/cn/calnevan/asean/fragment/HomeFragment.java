/*
 * Builds the home screen: a banner carousel, a grid of app shortcuts, a short article list, a
 * header whose background fades in as the page scrolls, a language switch and voice search. Data
 * loads as a chain started from init: banners first, then apps, then articles, each step starting
 * the next on success or failure alike. Recognition results from VoiceApi are posted to mHandler,
 * which shows each text and, once it has stayed unchanged for 1.5 seconds, opens the search screen
 * with it. Choosing a language switches the locale, the recognition direction, the stored user
 * setting and the visible labels.
 */
package cn.calnevan.asean.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.calnevan.asean.MainActivity;
import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.activity.MoreAPPActivity;
import cn.calnevan.asean.activity.SearchActivity;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.BaseFragment;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.base.https.HttpMap;
import cn.calnevan.asean.dialog.LanguageDialog;
import cn.calnevan.asean.dialog.VoiceDialog;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.LanguageUtil;
import cn.calnevan.asean.util.PermissionUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.util.translate.VoiceApi;
import cn.calnevan.asean.vo.Find;
import cn.calnevan.asean.vo.HomeApp;
import cn.calnevan.asean.vo.HomeBanner;
import cn.calnevan.asean.vo.User;

import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener{

    private GodBaseAdapter<HomeApp> adapter;
    private GodBaseAdapter<Find> findadapter;
    private ArrayList<HomeApp> datas;

    LanguageDialog languageDialog;
    VoiceDialog voiceDialog;

    /**
     * The current recogniser; init creates one and each voice button tap replaces it, and the
     * voice dialog's onDismiss stops whichever one this field holds at that moment.
     */
    private VoiceApi vocieApi;
    private final int VIOCE_CODE=1;
    private final int VIOCE_STOP=2;
    /**
     * Latest recognition text; a delayed stop message only acts if its text still equals this,
     * meaning no newer result arrived in the meantime.
     */
    private String newresult="";
    /**
     * Set once a search has been opened in the current voice session so later stop messages do
     * nothing; each voice button tap resets it.
     */
    boolean isTurn=false;
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data= msg.getData().getString("result");
            if(data==null){
                return;
            }
            // The stop message is built for every message but only sent from the VIOCE_CODE
            // branch, as the delayed check for this same text.
            Message newmsg=Message.obtain();
            Bundle timser=new Bundle();
            timser.putString("result",data);
            newmsg.setData(timser);
            newmsg.what= VIOCE_STOP;
            switch (msg.what){
                case VIOCE_CODE:
                    voiceDialog.setText(data);
                    newresult=data;
                    // Example: results A at 0 ms and B at 800 ms schedule checks at 1500 and 2300
                    // ms; the first finds newresult equal to B, not A, and does nothing, while the
                    // second matches and opens the search.
                    mHandler.sendMessageDelayed(newmsg, 1500);
                    break;
                case VIOCE_STOP:
                    if(data.equals(newresult)){
                        if(voiceDialog.isShowing()) {
                            newresult = "";
                            // Only the first matching check in a session acts; it then resets the
                            // dialog text, closes the dialog and drops any pending result and stop
                            // messages.
                            if (!isTurn) {
                                isTurn=true;
                                mIntent.putExtra("search", data);
                                skip(SearchActivity.class);
                                voiceDialog.setText(getResources().getString(R.string.say_demo));
                                voiceDialog.dismiss();
                                mHandler.removeMessages(VIOCE_CODE);
                                mHandler.removeMessages(VIOCE_STOP);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        User user= UserUtil.getUser();

        languageDialog=new LanguageDialog(getActivity()) {
            @Override
            public void chooseLanguage(String language,int index) {
                setText(R.id.language,language);
                if(index==0){
                    LanguageUtil.changeCn(getActivity());
                    vocieApi.setFromLang(Language.Chinese);
                    vocieApi.setToLang(Language.English);
                }else{
                    LanguageUtil.changeEn(getActivity());
                    vocieApi.setFromLang(Language.English);
                    vocieApi.setToLang(Language.Chinese);
                }
                User user=UserUtil.getUser();
                user.setLanguage(index);
                UserUtil.commitUser(user);
                initLanguage(index);
            }
        };

        setOnClickListener(this,R.id.language,R.id.button_search,R.id.button_voice);

        datas=new ArrayList<HomeApp>();

        // Stays null for Chinese; for English it holds the resources returned by changeEnRe, used
        // for labels within this method.
        Resources rs=null;
        vocieApi=new VoiceApi(getActivity(),null,false) {
            @Override
            public void returnLangauge(int id, @NonNull RecognitionResult result) {
                Message msg=Message.obtain();
                msg.what=VIOCE_CODE;
                Bundle data = new Bundle();
                data.putString("result",result.getAsrResult());
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        };
        voiceDialog=new VoiceDialog(getActivity()) {
            @Override
            public void onDismiss() {
                // Closing the dialog stops recognition on the recogniser currently in the field.
                if(vocieApi!=null){
                    vocieApi.stopRecognize();
                }
            }
        };
        // A stored language other than 0 or 1 leaves the recogniser direction and the labels as
        // they are.
        if(user.getLanguage()==0){
            vocieApi.setFromLang(Language.Chinese);
            vocieApi.setToLang(Language.English);
            setText(R.id.language,getActivity().getResources().getString(R.string.language_cn));
        }else if (user.getLanguage()==1){
            rs=LanguageUtil.changeEnRe(getActivity());
            vocieApi.setFromLang(Language.English);
            vocieApi.setToLang(Language.Chinese);
            setText(R.id.language,rs.getString(R.string.language_en));
        }
        // The search hint and find-more label are only overwritten for English; for Chinese the
        // layout's own text stays.
        if(rs!=null){
            setText(R.id.searchhome,rs.getString(R.string.text_search));
            setText(R.id.button_found,rs.getString(R.string.text_find_out_more));
        }
        //监听滚动
        initScroll();
        // Starts the load chain; the app and article requests follow from the banner callbacks.
        httpLoadHomeBannerData();
    }

    public void initScroll(){
        NestedScrollView scrollView=mView.findViewById(R.id.home_scroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()  {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayout homehead=mView.findViewById(R.id.home_head);
                // Below 200 the header colour gets an alpha prefix made from the decimal digits of
                // scrollY/2, read as hex: for scrollY 50 the index is 25 and the string is
                // #259170e5, for scrollY 10 index 5 is padded to #059170e5, and scrollY 0 gives
                // #009170e5, fully transparent.
                if(scrollY<200){
                    int index=scrollY/2;
                    String colorT="#"+index+"9170e5";
                    if(index<10){
                        colorT="#0"+index+"9170e5";
                    }
                    homehead.setBackgroundColor(Color.parseColor(colorT));
                }else{
                    // The six-digit form has no alpha prefix, so from 200 on the header is fully
                    // opaque.
                    homehead.setBackgroundColor(Color.parseColor("#9170e5"));
                }
            }
        });
    }

    public void initBanner(List<HomeBanner> banners){
        BGABanner bga=(BGABanner)getView(R.id.banner_main);

        BGALocalImageSize Size=new BGALocalImageSize(720,1280,320f,640f);
        bga.setAdapter(new BGABanner.Adapter<ImageView, HomeBanner>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, HomeBanner model, int position) {
                Glide.with(getActivity()).load(model.getUrl()).centerCrop().dontAnimate().into(itemView);
            }
        });
        // One empty title per banner keeps the title list the same length as the banner list.
        List<String> mTitles=new ArrayList<>();
        for(int i=0;i<banners.size();i++){
            mTitles.add("");
        }
        bga.setData(banners,mTitles);
        bga.setDelegate(new BGABanner.Delegate<ImageView, HomeBanner>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, HomeBanner model, int position) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void httpLoadHomeAppData() {
        HttpMap map=new HttpMap(getActivity());
        OkHttpUtils
                .get()
                .url(Const.HOME_INIT_APP_DATA)
                .params(map)
                .build()
                .execute(new HttpArrayCallback<HomeApp>(getActivity()) {
                    @Override
                    public void onSuccess(List<HomeApp> homes, String message) {

                        // The article request starts first, and the app grid below is built
                        // regardless of how it ends.
                        httpLoadFindListData();

                        datas=(ArrayList) homes;
                        // More than 15 apps are cut to the first 14 plus a null entry that the
                        // grid shows as a more tile; with 20 apps, indices 19 down to 14 are
                        // removed, leaving 14, and the null makes 15, three rows of five. Lists of
                        // 15 or fewer are shown whole with no more tile.
                        if(datas.size()>15){
                            for(int i=datas.size()-1;i>13;i--){
                                datas.remove(i);
                            }
                            datas.add(null);
                        }
                        initData();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The articles come whether or not the apps did.
                        httpLoadFindListData();
                    }
                });
    }

    public void httpLoadHomeBannerData() {
        HttpMap map=new HttpMap(getActivity());
        OkHttpUtils
                .get()
                .url(Const.HOME_INIT_BANNER_DATA)
                .params(map)
                .build()
                .execute(new HttpArrayCallback<HomeBanner>(getActivity()) {
                    @Override
                    public void onSuccess(List<HomeBanner> banners, String message) {
                        initBanner(banners);
                        httpLoadHomeAppData();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The apps (and then the articles) come whether or not the banner did.
                        httpLoadHomeAppData();
                    }
                });
    }

    public void httpLoadFindListData(){
        Map<String,String> params=new HttpMap(getActivity());
        // Always the first 10 articles for one fixed tag; this list is not paged.
        params.put("page","1");
        params.put("size","10");
        params.put("tags", "首页发现");

        OkHttpUtils.get().url(Const.FIND_LIST_DATA)
                .params(params)
                .build()
                .execute(new HttpArrayCallback<Find>(getActivity()) {
                    @Override
                    public void onSuccess(List<Find> response, String message) {
                        initFindData((ArrayList)response);
                    }

                    @Override
                    public void onFail(int code, String message) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Read fresh on each click so the recognition direction follows the latest stored
        // language.
        User user=UserUtil.getUser();
        switch (view.getId()) {
            case R.id.button_search:
                mIntent.putExtra("search", "");
                skip(SearchActivity.class);
            break;
            case R.id.button_voice:
                // When the permission check returns false the tap ends here without opening the
                // dialog.
                if (!PermissionUtil.requestRedioPermission(getActivity())) {
                    return;
                }else{
                    isTurn=false;
                    // A fresh recogniser per tap, wired to the same handler, replaces the one from
                    // init.
                    vocieApi = new VoiceApi(getActivity(), null, false) {
                        @Override
                        public void returnLangauge(int id, @NonNull RecognitionResult result) {
                            Message msg=Message.obtain();
                            msg.what=VIOCE_CODE;
                            Bundle data = new Bundle();
                            data.putString("result",result.getAsrResult());
                            msg.setData(data);
                            mHandler.sendMessage(msg);
                        }
                    };
                    if(user.getLanguage()==0){
                        vocieApi.setFromLang(Language.Chinese);
                        vocieApi.setToLang(Language.English);
                    }else if (user.getLanguage()==1){
                        vocieApi.setFromLang(Language.English);
                        vocieApi.setToLang(Language.Chinese);
                    }
                    // The dialog opens under the header and recognition starts after it, so
                    // results land in an open dialog through mHandler.
                    voiceDialog.showAsDropDown(getView(R.id.home_head));
                    vocieApi.startRecognize();
                }
                break;
            case R.id.language:
                languageDialog.showAsDropDown(getView(R.id.home_head));
                break;
        }
    }


    /**
     * 初始化服务
     */
    public void initData() {

        setVisibility(R.id.homeRecyclerView);
        RecyclerView recyclerView=mView.findViewById(R.id.homeRecyclerView);
        // Five columns, which with the 15-item cap gives at most three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),5));
        adapter=new GodBaseAdapter<HomeApp>(R.layout.item_home_button,datas) {
            @Override
            public void onBind(GodViewHolder holder, int position, HomeApp data) {
                // The null entry appended by the app request is the more tile, labelled in the
                // stored language.
                if(data==null){
                    if(UserUtil.getUser().getLanguage()==0){
                        holder.setText(R.id.text,"更多应用");
                    }else{
                        holder.setText(R.id.text,"more");
                    }
                    Glide.with(getActivity()).load(R.mipmap.home_app_more).into((ImageView) holder.getView(R.id.image));
                }else{
                    if(UserUtil.getUser().getLanguage()==0){
                        holder.setText(R.id.text,data.getName());
                    }else{
                        holder.setText(R.id.text,data.getEnname());
                    }
                    Glide.with(getActivity()).load(data.getIconimg()).into((ImageView) holder.getView(R.id.image));
                }
            }

            @Override
            public void OnItemClickListener(View view, int position, HomeApp homeApp) {
                // Checks run in order: the more tile opens the full app list, a login-required app
                // for a logged-out user goes to login, the metro app matched by either of its
                // fixed names opens the subway screen, and anything else opens its link in the web
                // view titled in the stored language.
                if(homeApp==null){
                    skip(MoreAPPActivity.class);
                }else if(!UserUtil.getUser().isLogin()&&homeApp.isRequirelogin()){
                    skip(LoginActivity.class);
                }else if(homeApp.getName().equals("地铁")||homeApp.getEnname().equals("Metro")){
                    skip(SubwayHomeActivity.class);
                }else{
                    mIntent.putExtra("url",homeApp.getLink());
                    if(UserUtil.getUser().getLanguage()==0){
                        mIntent.putExtra("title",homeApp.getName());
                    }else{
                        mIntent.putExtra("title",homeApp.getEnname());
                    }
                    skip(WebViewActivity.class);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }


    public void initFindData(ArrayList<Find> datas){
        // The find-more button is only made visible when at least one article came back.
        if(datas.size()>0){
            setVisibility(R.id.button_found);
        }

        RecyclerView recyclerView=mView.findViewById(R.id.foundRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        findadapter=new GodBaseAdapter<Find>(R.layout.item_home_find,datas) {
            @Override
            public void onBind(GodViewHolder holder, int position, Find find) {
                holder.setText(R.id.title,find.getName());
                holder.setText(R.id.text,"");
                // The time string has T replaced by a space and only its first ten characters are
                // kept; a string shorter than ten characters throws here.
                holder.setText(R.id.date,find.getContenttime().replace("T", " ").substring(0, 10));
                holder.setGlideImagView(R.id.image,find.getImgurl(),getActivity());
            }

            @Override
            public void OnItemClickListener(View view, int position, Find find) {
                mIntent.putExtra("title",find.getName());
                mIntent.putExtra("url",find.getLink());
                skip(WebViewActivity.class);
            }
        };
        recyclerView.setAdapter(findadapter);
    }

    public void initLanguage(int index) {
        // Rebinding the grid makes each tile pick its name for the new language.
        if(adapter!=null)
        adapter.notifyGodDataSetChanged();
        if(index==1){
            setText(R.id.language,getResources().getString(R.string.language_en));
        }else{
            setText(R.id.language,getResources().getString(R.string.language_cn));
        }
        setText(R.id.button_found,getResources().getString(R.string.text_find_out_more));
        setText(R.id.searchhome,getResources().getString(R.string.text_search));
        // The language dialog and the host activity then refresh their own labels; the cast
        // requires the host to be a MainActivity.
        languageDialog.refresh();
        ((MainActivity) getActivity()).initLanguage();
    }
}
