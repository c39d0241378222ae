/*
 * Shows every home app in a five-column grid loaded from Const.HOME_INIT_APP_DATA and opens the
 * chosen one. SwipeRefresh calls pullDown or pullUp; both clear the list and call
 * httpLoadHomeAppData. A successful response replaces datas, and initData builds a fresh adapter
 * over it. There is no paging, so each load fetches the whole list.
 */
package cn.calnevan.asean.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.base.https.HttpMap;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SwipeRefresh;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.HomeApp;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部应用
 */

public class MoreAPPActivity extends BaseHardActivity implements CustOnClickListener {
    private GodBaseAdapter<HomeApp> adapter;
    private SwipeRefresh refresh;
    private ArrayList<HomeApp> datas;
    private String name;

    @Override
    protected void init() {
        setTitle(getResources().getString(R.string.text_home_more));
        // adapter is null on the first run, since only initData assigns it.
        if (adapter != null) {
            adapter.notifyGodDataSetChanged();
        }
        datas = new ArrayList<>();
        refresh = new SwipeRefresh(this, null, R.id.refresh, R.id.morerecycler) {
            @Override
            public void pullDown() {
                datas.clear();
                httpLoadHomeAppData();
            }

            @Override
            public void pullUp() {
                if (datas.size() != 0) {
                    datas.clear();
                    httpLoadHomeAppData();
                }
            }
        };
        // Starts the first load through the same refresh path.
        refresh.refresh();
    }

    public void initData() {
        // Ends the refresh indicator and rebuilds the grid on every load, replacing both the
        // layout manager and the adapter.
        refresh.finish();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.morerecycler);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GodBaseAdapter<HomeApp>(R.layout.item_home_button, datas) {
            @Override
            public void onBind(GodViewHolder holder, int position, final HomeApp itemData) {
                // Language 0 shows name; any other value shows enname.
                if (UserUtil.getUser().getLanguage() == 0) {
                    holder.setText(R.id.text, itemData.getName());
                } else {
                    holder.setText(R.id.text, itemData.getEnname());
                }
                Glide.with(MoreAPPActivity.this.getContext()).load(itemData.getIconimg()).into((ImageView) holder.getView(R.id.image));
            }

            @Override
            public void OnItemClickListener(View view, int position, final HomeApp itemData) {
                // For a logged-out user, items that require login open the login screen.
                if (UserUtil.getUser().isLogin() || !itemData.isRequirelogin()) {
                    // A match on either name sends the item to the native subway screen; every
                    // other item opens its link in WebViewActivity, titled in the current
                    // language.
                    if (itemData.getName().equals("地铁") || itemData.getEnname().equals("Metro")) {
                        skipActivity(SubwayHomeActivity.class);
                    } else {
                        mIntent.putExtra("url", itemData.getLink());
                        if (UserUtil.getUser().getLanguage() == 0) {
                            mIntent.putExtra("title", itemData.getName());
                        } else {
                            mIntent.putExtra("title", itemData.getEnname());
                        }
                        skipActivity(WebViewActivity.class);
                    }
                } else {
                    skipActivity(LoginActivity.class);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_more_app;
    }

    @Override
    public void OnClickListener(View v) {

    }


    public void httpLoadHomeAppData() {
        HttpMap map = new HttpMap(this);
        OkHttpUtils.get().url(Const.HOME_INIT_APP_DATA).params(map).build().execute(new HttpArrayCallback<HomeApp>(this) {
            @Override
            public void onSuccess(List<HomeApp> response, String message) {
                // Replaces the list object, so the list that pullDown cleared is no longer the one
                // shown.
                datas = (ArrayList<HomeApp>) response;
                initData();
            }

            @Override
            public void onFail(int code, String message) {
                refresh.finish();
                showToast(message);
            }
        });
    }

}
