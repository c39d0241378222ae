/*
 * Popup list for picking one of two languages, with the choice passed to a subclass through
 * chooseLanguage. The constructor inflates the layout and then calls init. init sets the popup's
 * size and touch behaviour, builds two entries (code 0 from language_cn, 1 from language_en) and
 * attaches a GodBaseAdapter to them. Tapping a row calls chooseLanguage with that row's name and
 * code, then dismisses the popup.
 */
package cn.calnevan.asean.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.vo.Language;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 选择语言dialog
 */
public abstract class LanguageDialog extends PopupWindow {
    protected Context mContext;
    protected View mView;
    private RecyclerView recyclerview;
    private GodBaseAdapter<Language> adapter;
    private ArrayList<Language> datas;


    public LanguageDialog(Context context) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_language, null, false);
        AutoUtils.autoSize(mView);
        setContentView(mView);
        init();
    }

    private void init() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // An opaque black background is set together with focusable and outside-touchable, so a
        // touch outside the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFF000000));
        setFocusable(true);
        setOutsideTouchable(true);

        // Codes 0 and 1 are what onBind checks and chooseLanguage receives; the names are the
        // resource strings read at this moment.
        datas = new ArrayList<>();
        Language language = new Language();
        language.setName(mContext.getResources().getString(R.string.language_cn));
        language.setLanguage(0);
        datas.add(language);
        Language language1 = new Language();
        language1.setName(mContext.getResources().getString(R.string.language_en));
        language1.setLanguage(1);
        datas.add(language1);

        recyclerview = (RecyclerView) mView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GodBaseAdapter<Language>(R.layout.item_dialog_language, datas) {
            @Override
            public void onBind(GodViewHolder viewHolder, int pos, Language item) {
                // Codes 0 and 1 re-read their labels from resources at bind time; any other code
                // falls back to the stored name, for example an entry with code 2 added through
                // setData.
                if (item.getLanguage() == 1) {
                    viewHolder.setText(R.id.text, LanguageDialog.this.mContext.getResources().getString(R.string.language_en));
                } else if (item.getLanguage() == 0) {
                    viewHolder.setText(R.id.text, LanguageDialog.this.mContext.getResources().getString(R.string.language_cn));
                } else {
                    viewHolder.setText(R.id.text, item.getName());
                }
            }

            @Override
            public void OnItemClickListener(View view, int position, Language item) {
                // Passes the stored name, not the label just bound, so for codes 0 and 1 it is the
                // string read when the entry was created.
                LanguageDialog.this.chooseLanguage(item.getName(), item.getLanguage());
                LanguageDialog.this.dismiss();
            }
        };
        recyclerview.setAdapter(adapter);
    }

    /**
     * Copies the given entries into the existing list instead of keeping the caller's list; a null
     * argument makes addAll throw.
     */
    public void setData(ArrayList<Language> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * The subclass acts on the picked row here; the popup dismisses right after this returns.
     */
    public abstract void chooseLanguage(String name, int language);

    /**
     * Runs init again, which rebuilds the two default entries from current resource strings and
     * installs a new adapter, so entries from setData are dropped.
     */
    public void refresh() {
        init();
        adapter.notifyGodDataSetChanged();
    }
}
