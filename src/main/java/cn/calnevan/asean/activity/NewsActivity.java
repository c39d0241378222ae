/*
 * Shows news in pages of 15 items, fetched by page number from Const.NEWS_LIST_DATA with the
 * status value "发布". Pull down resets to page 1 and clears the list; pull up asks for the next
 * page, and each response is appended to datas. The first page builds the list and adapter in
 * initData, while later pages only notify the existing adapter. Tapping an item opens
 * NewsDetailsActivity with that item's title and content.
 */
package cn.calnevan.asean.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SwipeRefresh;
import cn.calnevan.asean.vo.News;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻
 */

public class NewsActivity extends BaseHardActivity implements CustOnClickListener {
    private GodBaseAdapter<News> adapter;
    private SwipeRefresh refresh;
    private ArrayList<News> datas;
    private String name;
    /**
     * 1-based page of the latest request; it is moved before the request is sent and stepped back
     * on failure.
     */
    private int page = 1;
    private int pageSize = 15;

    @Override
    protected void init() {
        setTitle(getResources().getString(R.string.text_mine_news));
        if (adapter != null) {
            adapter.notifyGodDataSetChanged();
        }
        datas = new ArrayList<>();
        refresh = new SwipeRefresh(this, null, R.id.refresh, R.id.newsrecycler) {
            @Override
            public void pullDown() {
                page = 1;
                datas.clear();
                httpNewsLoad();
            }

            @Override
            public void pullUp() {
                // With nothing loaded a pull up sends no request, so paging only goes on after a
                // page 1 that returned items.
                if (datas.size() != 0) {
                    page++;
                    httpNewsLoad();
                }
            }
        };
        refresh.refresh();
    }

    public void initData() {
        refresh.finish();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.newsrecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GodBaseAdapter<News>(R.layout.item_news, datas) {
            @Override
            public void onBind(GodViewHolder holder, int position, News itemData) {
                holder.setText(R.id.title, itemData.getName());
                holder.setText(R.id.content, itemData.getContent());
                // A timestamp with a T between date and time is shown with a space there instead.
                holder.setText(R.id.date, itemData.getPublishtime().replace("T", " "));
            }

            @Override
            public void OnItemClickListener(View view, int position, News itemData) {
                // NewsDetailsActivity reads these extras back under the same keys.
                mIntent.putExtra("title", itemData.getName());
                mIntent.putExtra("content", itemData.getContent());
                skipActivity(NewsDetailsActivity.class);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void OnClickListener(View v) {

    }

    public void httpNewsLoad() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", pageSize + "");
        map.put("status", "发布");
        OkHttpUtils.get().url(Const.NEWS_LIST_DATA).params(map).build().execute(new HttpArrayCallback<News>(this) {
            @Override
            public void onSuccess(List<News> response, String message) {
                datas.addAll(response);
                // Page 1 needs initData because the adapter is created there; a page 3 that
                // returns 0 items leaves the list and adapter untouched while page stays 3, so the
                // next pull up asks for page 4.
                if (page == 1) {
                    initData();
                } else {
                    if (page != 1 && response.size() != 0) {
                        adapter.notifyGodDataSetChanged();
                    }
                }
                refresh.finish();
            }

            @Override
            public void onFail(int code, String message) {
                refresh.finish();
                // The page that did not come is asked for again by the next pull up.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

}
