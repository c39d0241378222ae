/*
 * Runs the search screen. A keyword comes from the launching intent, from the keyboard's search
 * action, or from speech, and is sent as a GET query. The response fills an app grid, a title list
 * and a content-link list; each section is hidden when its list is empty, and the keyword is shown
 * in red inside item text. For speech, VoiceApi results go to the handler, which shows the text
 * and schedules a stop message 1.5 s later carrying the same text. If no newer result has replaced
 * it by then and the dialog is still showing, that text is searched once per voice session,
 * guarded by isTurn. Dismissing the voice dialog stops recognition.
 */
package cn.calnevan.asean.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.dialog.VoiceDialog;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SoftKeyboardUtils;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.util.translate.VoiceApi;
import cn.calnevan.asean.vo.Find;
import cn.calnevan.asean.vo.HomeApp;
import cn.calnevan.asean.vo.Search;
import cn.calnevan.asean.vo.Title;

import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseHardActivity implements CustOnClickListener {

    /**
     * Current keyword, read by httpLoadSearch and by each list's highlighter when it binds items.
     */
    private String search = "";
    private VoiceApi vocieApi;
    VoiceDialog voiceDialog;
    private final int VIOCE_CODE = 1;
    private final int VIOCE_STOP = 2;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String langauge = msg.getData().getString("result");
            // Messages without a "result" string are ignored.
            if (langauge == null) {
                return;
            }
            // A stop message carrying the same text is prepared for every message, but only the
            // VIOCE_CODE branch sends it.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("result", langauge);
            message.setData(bundle);
            message.what = VIOCE_STOP;

            switch (msg.what) {
                case VIOCE_CODE:    //录音识别返回的文字
                    voiceDialog.setText(langauge);
                    // newresult always holds the latest recognised text, so any earlier stop
                    // message no longer matches it.
                    newresult = langauge;
                    //结束发送消息
                    mHandler.sendMessageDelayed(message, 1500);
                    break;
                case VIOCE_STOP://识别结果未变化时开始搜索
                    if (langauge.equals(newresult) && voiceDialog.isShowing()) {
                        newresult = "";
                        // isTurn allows one search per voice session; the voice button sets it
                        // back to false.
                        if (!isTurn) {
                            isTurn = true;
                            mIntent.putExtra("search", langauge);
                            search = langauge;
                            getEditText(R.id.search).setText(langauge);
                            httpLoadSearch();
                            voiceDialog.setText(getResources().getString(R.string.say_demo));
                            voiceDialog.dismiss();
                            // Clears any queued recognition or stop messages so the same session
                            // cannot trigger a second search.
                            mHandler.removeMessages(VIOCE_CODE);
                            mHandler.removeMessages(VIOCE_STOP);
                        }
                    }

                    break;
            }
        }
    };
    private String newresult = "";
    /**
     * Starts true, so stop messages cannot start a search before the voice button has been
     * pressed.
     */
    boolean isTurn = true;

    @Override
    protected void init() {
        hideTopView();
        setOnClickListener(this, R.id.back, R.id.button_voice);
        getEditText(R.id.search).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false and is passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().length() > 0) {
                        //search content
                        search = v.getText().toString();
                        httpLoadSearch();
                    } else {
                        showToast("请输入您要搜索的内容");
                    }
                    return true;
                }
                return false;
            }
        });
        // Recognised text is sent through the handler in a bundle, so the dialog and search
        // updates happen in handleMessage on the thread that created the activity.
        vocieApi = new VoiceApi(this, null, false) {
            @Override
            public void returnLangauge(int status, @NonNull RecognitionResult result) {
                Message message = Message.obtain();
                message.what = VIOCE_CODE;
                Bundle bundle = new Bundle();
                bundle.putString("result", result.getAsrResult());
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        };
        // Closing the dialog in any way stops the recogniser.
        voiceDialog = new VoiceDialog(SearchActivity.this) {
            @Override
            public void onDismiss() {
                if (vocieApi != null) {
                    vocieApi.stopRecognize();
                }
            }
        };
        search = mIntent.getStringExtra("search");
        // With an empty keyword the field gets focus and the keyboard opens; otherwise the search
        // runs straight away.
        if (search.equals("")) {
            showInput(getEditText(R.id.search));
        } else {
            setText(R.id.search, search);
            httpLoadSearch();
        }

        //语言设置
        if (UserUtil.getUser().getLanguage() == 0) {
            vocieApi.setFromLang(Language.Chinese);
            vocieApi.setToLang(Language.English);
        } else if (UserUtil.getUser().getLanguage() == 1) {
            vocieApi.setFromLang(Language.English);
            vocieApi.setToLang(Language.Chinese);
        }
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_voice:
                // Resetting isTurn lets the next stable recognised phrase run a search.
                isTurn = false;
                voiceDialog.showAsDropDown(getView(R.id.home_head));
                vocieApi.startRecognize();
                break;
        }
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Sends the keyword as the "keyword" query parameter; the progress dialog opens first and both
     * callbacks close it.
     */
    public void httpLoadSearch() {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", search);
        showWait.show(getResources().getString(R.string.progress_loading));
        OkHttpUtils.get().url(Const.SEARCH_DATA).params(map).build().execute(new HttpObjectCallback<Search>(this) {
            @Override
            public void onSuccess(Search data, String s) {
                // Each of the three sections is shown or hidden on its own, depending on whether
                // its list is empty.
                if (data.getModuleList().size() > 0) {
                    setVisibility(R.id.app_list);
                    initAppData((ArrayList<HomeApp>) data.getModuleList());
                } else {
                    setGone(R.id.app_list);
                }
                if (data.getContentList().size() > 0) {
                    setVisibility(R.id.title_list);
                    initTitle((ArrayList<Title>) data.getContentList());
                } else {
                    setGone(R.id.title_list);
                }
                if (data.getContentlinkList().size() > 0) {
                    setVisibility(R.id.content_list);
                    initContent((ArrayList<Find>) data.getContentlinkList());
                } else {
                    setGone(R.id.content_list);
                }
                // The keyboard is hidden once results are in place.
                SoftKeyboardUtils.hideSoftKeyboard(SearchActivity.this, getView(R.id.search));
                showWait.dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                showWait.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * Apps are laid out in a 4-column grid, and names use the Chinese field for language 0 and the
     * English field otherwise.
     */
    public void initAppData(ArrayList<HomeApp> data) {
        //init app
        RecyclerView recyclerView_app = (RecyclerView) findViewById(R.id.recyclerview_app);
        recyclerView_app.removeAllViews();
        recyclerView_app.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView_app.setAdapter(new GodBaseAdapter<HomeApp>(R.layout.item_home_button, data) {
            @Override
            public void onBind(GodViewHolder holder, int position, HomeApp content) {
                String name;
                if (UserUtil.getUser().getLanguage() == 0) {
                    name = content.getName();
                } else {
                    name = content.getEnname();
                }
                TextView text = (TextView) holder.getView(R.id.text);
                text.setText(Html.fromHtml(htmlFont(name, search)));
                Glide.with(SearchActivity.this).load(content.getIconimg()).into((ImageView) holder.getView(R.id.image));
            }

            @Override
            public void OnItemClickListener(View v, int position, HomeApp content) {
                // Apps that need a login send a logged-out user to the login screen; this check
                // comes before the metro check.
                if (!UserUtil.getUser().isLogin() && content.isRequirelogin()) {
                    skipActivity(LoginActivity.class);
                } else if (content.getName().equals("地铁") || content.getEnname().equals("Metro")) {
                    skipActivity(SubwayHomeActivity.class);

                } else {
                    mIntent.putExtra("url", content.getLink());
                    if (UserUtil.getUser().getLanguage() == 0) {
                        mIntent.putExtra("title", content.getName());
                    } else {
                        mIntent.putExtra("title", content.getEnname());
                    }
                    skipActivity(WebViewActivity.class);
                }
            }
        });
    }

    /**
     * Builds a vertical list of summaries that opens each item's URL in the web view, titled with
     * the summary.
     */
    public void initTitle(ArrayList<Title> data) {
        RecyclerView recyclerView_title = (RecyclerView) findViewById(R.id.recyclerview_title);
        recyclerView_title.removeAllViews();
        recyclerView_title.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_title.setAdapter(new GodBaseAdapter<Title>(R.layout.item_search_content, data) {
            @Override
            public void onBind(GodViewHolder holder, int position, Title content) {
                TextView text = (TextView) holder.getView(R.id.text);
                text.setText(Html.fromHtml(htmlFont(content.getSummary(), search)));
            }

            @Override
            public void OnItemClickListener(View v, int position, Title content) {
                mIntent.putExtra("title", content.getSummary());
                mIntent.putExtra("url", content.getUrl());
                skipActivity(WebViewActivity.class);
            }
        });
    }

    /**
     * Same pattern as the title list, using each item's name and link.
     */
    public void initContent(ArrayList<Find> data) {
        RecyclerView recyclerView_content = (RecyclerView) findViewById(R.id.recyclerview_content);
        recyclerView_content.removeAllViews();
        recyclerView_content.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_content.setAdapter(new GodBaseAdapter<Find>(R.layout.item_search_content, data) {
            @Override
            public void onBind(GodViewHolder holder, int position, Find content) {
                TextView text = (TextView) holder.getView(R.id.text);
                text.setText(Html.fromHtml(htmlFont(content.getName(), search)));
            }

            @Override
            public void OnItemClickListener(View v, int position, Find content) {
                mIntent.putExtra("title", content.getName());
                mIntent.putExtra("url", content.getLink());
                skipActivity(WebViewActivity.class);
            }
        });
    }

    public void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showInput(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();

        // The 300 ms delay gives the newly focused field time before the keyboard is requested;
        // java.util.Timer runs the task on its own background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * Every literal, case-sensitive match is wrapped in a red font tag: "Metro map" with "map"
     * becomes "Metro <font color='#ff0000'>map</font>", while "Map" would stay plain.
     */
    public String htmlFont(String content, String search) {
        // 按字面匹配关键字，避免关键字中的正则符号出错
        return content.replace(search, "<font color='#ff0000'>" + search + "</font>");
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the search view is still available, before the base class
        // tears the screen down.
        SoftKeyboardUtils.hideSoftKeyboard(SearchActivity.this, getView(R.id.search));
        super.onDestroy();
    }
}
