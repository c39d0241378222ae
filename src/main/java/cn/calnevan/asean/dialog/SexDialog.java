/*
 * Shows a full-width popup that lists plain strings in a vertical RecyclerView, reusing the
 * language dialog's layouts, and reports the tapped entry to the subclass. The constructor
 * inflates and auto-sizes the view. init then sets the window behaviour and binds a GodBaseAdapter
 * to the datas list, whose contents setData replaces in place. On a tap the popup calls chooseSex
 * and then dismisses itself.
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

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SexDialog extends PopupWindow {
    protected Context mContext;
    protected View mView;

    private RecyclerView recyclerview;
    /**
     * Shared with the adapter. After init only its contents change.
     */
    private ArrayList<String> datas;
    private GodBaseAdapter<String> adapter;

    public SexDialog(Context mContext) {
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_language, null, false);
        AutoUtils.autoSize(mView);
        setContentView(mView);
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

        adapter = new GodBaseAdapter<String>(R.layout.item_dialog_language, datas) {
            @Override
            public void onBind(GodViewHolder holder, int pos, String item) {
                holder.setText(R.id.text, item);
            }

            @Override
            public void OnItemClickListener(View v, int pos, String item) {
                // The reported position is one-based: tapping the first row passes 1 and the
                // second row passes 2.
                SexDialog.this.chooseSex(item, pos + 1);
                SexDialog.this.dismiss();
            }
        };
        recyclerview.setAdapter(adapter);
    }

    public void setData(List<String> data) {
        // Clearing and then calling addAll copies the given entries. Later changes to the caller's
        // list do not show until setData is called again.
        datas.clear();
        datas.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public abstract void chooseSex(String sex, int pos);

}
