/*
 * Shows a full-width, wrap-height popup that lists Language entries in a vertical RecyclerView and
 * passes the tapped entry to the subclass. The constructor inflates and auto-sizes the layout and
 * sets it as content. It then calls init, which configures the window and binds a GodBaseAdapter
 * to the datas list. setData replaces that list's contents in place and notifies the adapter. A
 * tap calls chooseLanguage and then dismisses the popup.
 */
package cn.calnevan.asean.dialog;

import android.content.Context;
import android.graphics.Color;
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

public abstract class LanguageTopDialog extends PopupWindow {
    protected Context mContext;
    protected View mView;

    private RecyclerView recyclerview;
    /**
     * The adapter receives this list once in init. setData changes only its contents, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<Language> datas;
    private GodBaseAdapter<Language> adapter;

    public LanguageTopDialog(Context mContext) {
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_language, null, false);
        AutoUtils.autoSize(mView);
        setContentView(mView);
        // init must run after setContentView because it looks up the RecyclerView inside mView.
        init();
    }

    private void init() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setFocusable(true);
        setOutsideTouchable(true);

        datas = new ArrayList<>();
        recyclerview = (RecyclerView) mView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new GodBaseAdapter<Language>(R.layout.item_dialog_language, datas) {
            @Override
            public void onBind(GodViewHolder holder, int pos, Language item) {
                holder.setText(R.id.text, item.getName());
            }

            @Override
            public void OnItemClickListener(View v, int pos, Language item) {
                // chooseLanguage runs before dismiss, so the subclass handles the choice while the
                // popup is still showing.
                LanguageTopDialog.this.chooseLanguage(item);
                LanguageTopDialog.this.dismiss();
            }
        };
        recyclerview.setAdapter(adapter);
    }

    public void setData(ArrayList<Language> data) {
        // Clearing first means an empty list leaves the popup with no rows. A null list fails in
        // addAll.
        datas.clear();
        datas.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws through the adapter's notifyGodDataSetChanged without touching datas.
     */
    public void refresh() {
        adapter.notifyGodDataSetChanged();
    }

    public abstract void chooseLanguage(Language language);

}
