/*
 * Offers English–Chinese translation as a chat-style list, with typed text sent over HTTP and
 * speech handled by a voice API. The two language dialogs set form, to and the voice languages
 * together, so the direction is always one of the two opposite pairs. Typed text is turned into
 * request params, the first translated string in the reply is appended to the list and spoken
 * through the text-to-speech helper; recognized speech is appended and spoken the same way. A
 * global layout listener detects the soft keyboard from the visible window height and slides the
 * input bar above it.
 */
package cn.calnevan.asean.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.calnevan.asean.MainActivity;
import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseFragment;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.dialog.LanguageDialog;
import cn.calnevan.asean.util.SoftKeyboardUtils;
import cn.calnevan.asean.util.SystemTTS;
import cn.calnevan.asean.util.translate.TransApi;
import cn.calnevan.asean.util.translate.VoiceApi;
import cn.calnevan.asean.vo.Translate;

import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Drop-down for the source language; toDialog chooses the target, and each also updates the
     * other side's label.
     */
    private LanguageDialog fromDialog;
    private LanguageDialog toDialog;
    private RecyclerView recyclerview;
    private List<Translate> transactionDatas;
    private GodBaseAdapter<Translate> adapter;
    private final int TRANS_CODE = 1;
    /**
     * Recreated on every initTranslateData call; the dialogs use whichever instance is current.
     */
    private VoiceApi vocieApi;
    /**
     * Language codes passed to the text request; they are always set as a pair, en→zh or zh→en.
     */
    private String form = "en";
    private String to = "zh";

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_translate;
    }

    @Override
    protected void init() {
        setOnClickListener(this, R.id.button_language1, R.id.button_language2, R.id.button_keybord, R.id.button_voice, R.id.button_translate);
        // The list must be found before initTranslateData, which sets its layout manager and
        // creates vocieApi that the dialogs below call.
        recyclerview = (RecyclerView) mView.findViewById(R.id.translate_recyclerview);
        initTranslateData();
        fromDialog = new LanguageDialog(getActivity()) {
            @Override
            public void chooseLanguage(String text, int index) {
                // In both dialogs index 0 means Chinese and index 1 English; any other index only
                // sets this dialog's label.
                if (index == 0) {
                    form = "zh";
                    to = "en";
                    vocieApi.setFromLang(Language.Chinese);
                    vocieApi.setToLang(Language.English);
                    setText(R.id.button_choose2, getResources().getString(R.string.language_en));
                } else if (index == 1) {
                    form = "en";
                    to = "zh";
                    vocieApi.setFromLang(Language.English);
                    vocieApi.setToLang(Language.Chinese);
                    setText(R.id.button_choose2, getResources().getString(R.string.language_cn));
                }
                setText(R.id.button_choose1, text);
            }
        };
        toDialog = new LanguageDialog(getActivity()) {
            @Override
            public void chooseLanguage(String text, int index) {
                // Choosing Chinese as the target forces English as the source, and the reverse,
                // keeping the pair opposite.
                if (index == 0) {
                    form = "en";
                    to = "zh";
                    vocieApi.setFromLang(Language.English);
                    vocieApi.setToLang(Language.Chinese);
                    setText(R.id.button_choose1, getResources().getString(R.string.language_en));
                } else if (index == 1) {
                    form = "zh";
                    to = "en";
                    vocieApi.setFromLang(Language.Chinese);
                    vocieApi.setToLang(Language.English);
                    setText(R.id.button_choose1, getResources().getString(R.string.language_cn));
                }
                setText(R.id.button_choose2, text);
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again rebuilds the adapter and voice API but reuses
            // transactionDatas, so earlier entries stay in the list.
            initTranslateData();
            initLanguage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created lazily in initTranslateData and shared by replies, voice results and item taps.
     */
    SystemTTS systemTTS = null;

    /**
     * The map comes from TransApi.getParams; its "q" entry holds the source text shown above the
     * translation.
     */
    public void loadData(final Map<String, String> map) {

        OkHttpUtils.get().url(TransApi.TRANS_API_HOST).params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Translate translate = new Translate();
                    translate.setText(map.get("q"));
                    // Only the first element of trans_result is used; a reply without that array
                    // throws JSONException, is caught below, and adds nothing.
                    translate.setResult(jsonObject.getJSONArray("trans_result").getJSONObject(0).getString("dst"));
                    // Typed entries carry no reply id; voice entries store the recognition id
                    // instead.
                    translate.setReplayid(null);
                    transactionDatas.add(translate);
                    recyclerview.scrollToPosition(transactionDatas.size() - 1);
                    systemTTS.playText(translate.getResult());
                    adapter.notifyGodDataSetChanged();
                    setText(R.id.textInput, "");
                    SoftKeyboardUtils.showORhideSoftKeyboard(getActivity());//隐藏或者是显示键盘
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_language1:
                fromDialog.showAsDropDown(getView(R.id.language_model));
                break;
            case R.id.button_language2:
                toDialog.showAsDropDown(getView(R.id.language_model));
                break;
            case R.id.button_keybord:
                showInputManager(getEditText(R.id.textInput));
                break;
            case R.id.button_voice:
                SoftKeyboardUtils.showORhideSoftKeyboard(getActivity());//隐藏或者是显示键盘
                break;
            case R.id.button_translate:
                // Only an empty string is refused with a toast; whitespace-only input is still
                // sent.
                if (getEditText(R.id.textInput).getText().toString().equals("")) {
                    ((MainActivity) getActivity()).showToast(getResources().getString(R.string.text_input_translate));
                } else {
                    // getParams combines the typed text with the current form and to values.
                    Map<String, String> map = new TransApi("YOUR_APP_ID", "YOUR_SECURITY_KEY").getParams(getEditText(R.id.textInput).getText().toString(), form, to);
                    loadData(map);
                }
                break;
        }
    }

    public void initLanguage() {
        setText(R.id.button_translate, getActivity().getResources().getString(R.string.title_notifications));
        getEditText(R.id.textInput).setHint(getActivity().getResources().getString(R.string.text_input_translate));
        // Labels follow form: "en" puts English on the first button and Chinese on the second,
        // otherwise the two swap.
        if (form.equals("en")) {
            setText(R.id.button_choose1, getResources().getString(R.string.language_en));
            setText(R.id.button_choose2, getResources().getString(R.string.language_cn));
        } else {
            setText(R.id.button_choose2, getResources().getString(R.string.language_en));
            setText(R.id.button_choose1, getResources().getString(R.string.language_cn));
        }

        // Both dialogs are refreshed after the labels so their lists match the current resources.
        fromDialog.refresh();
        toDialog.refresh();
    }

    public void initTranslateData() {
        // The null checks keep one TTS helper and one history list across calls, while the layout
        // manager and adapter are recreated each time.
        if (systemTTS == null)
            systemTTS = SystemTTS.getInstance(getActivity());
        if (transactionDatas == null)
            transactionDatas = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);

        adapter = new GodBaseAdapter<Translate>(R.layout.item_translate, transactionDatas) {
            @Override
            public void onBind(GodViewHolder holder, int position, Translate item) {
                if (item.getText() != null)
                    holder.setText(R.id.text, item.getText());
                holder.setText(R.id.result, item.getResult());
            }

            @Override
            public void OnItemClickListener(View view, int position, Translate item) {
                systemTTS.playText(item.getResult());
            }

        };
        recyclerview.setAdapter(adapter);
        // Results are added only when errorNo is 0 and recognized text is present, so failed or
        // empty recognition leaves the list unchanged.
        vocieApi = new VoiceApi(getActivity(), getView(R.id.talk), true) {
            @Override
            public void returnLangauge(int errorNo, @NonNull RecognitionResult result) {
                if (errorNo == 0 && result.getAsrResult() != null) {
                    Translate translate = new Translate();
                    translate.setText(result.getAsrResult());
                    translate.setResult(result.getTransResult());
                    translate.setReplayid(result.getId());
                    transactionDatas.add(translate);
                    systemTTS.playText(result.getTransResult());
                    recyclerview.scrollToPosition(transactionDatas.size() - 1);
                    adapter.notifyGodDataSetChanged();
                }
            }
        };
        // Speech goes the way that the text does.
        if (form.equals("en")) {
            vocieApi.setFromLang(Language.English);
            vocieApi.setToLang(Language.Chinese);
        } else if (form.equals("zh")) {
            vocieApi.setFromLang(Language.Chinese);
            vocieApi.setToLang(Language.English);
        }

    }


    RelativeLayout main;
    LinearLayout scroll;

    /**
     * Focuses the input, registers the keyboard listener and asks the input method to show the
     * keyboard.
     */
    private void showInputManager(EditText editText) {
        //设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        //调用系统输入法
        main = (RelativeLayout) mView.findViewById(R.id.entirety);
        scroll = (LinearLayout) mView.findViewById(R.id.input_text);
        // main and scroll are assigned before the listener is added because onGlobalLayout reads
        // both.
        main.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);  //添加布局变化监听器
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 1);
    }


    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 应用可以显示的区域。此处包括应用占用的区域，
            // 包括标题栏不包括状态栏
            Rect r = new Rect();
            main.getWindowVisibleDisplayFrame(r);
            //键盘的高度
            int screenHeight = main.getRootView().getHeight();
            // Height hidden below the visible frame; above a quarter of the root height it counts
            // as an open keyboard, e.g. root 1920 and r.bottom 1100 give 820 > 480.
            int heightDifference = screenHeight - r.bottom;
            if (heightDifference > screenHeight / 4) {
                setVisibility(R.id.input_text);
                setVisibility(R.id.button_voice);
                setGone(R.id.button_keybord);
                int[] location = new int[2];
                scroll.getLocationInWindow(location);
                // Distance from the bar's bottom down to the visible bottom; with the bar at 1700
                // and 120 tall, y = 1700 + 120 − 1100 = 720, and moving up by 720 puts its bottom
                // at 1100.
                int y = location[1] + scroll.getHeight() - r.bottom;
                getView(R.id.input_text).animate().translationY(-y).setDuration(100).start();
            } else {
                // Keyboard closed: the bar returns to its place and is hidden, and the keyboard
                // button replaces the voice button.
                getView(R.id.input_text).animate().translationY(0).start();
                setGone(R.id.button_voice);
                setVisibility(R.id.button_keybord);
                setGone(R.id.input_text);
            }
        }
    };


}
