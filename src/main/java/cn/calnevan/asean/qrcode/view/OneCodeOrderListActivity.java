/*
 * Shows the user's QR-code bill list in a RecyclerView with pull-to-refresh and load-more paging.
 * Both gestures go through queryInfomations, which posts the user id, page number and page size,
 * plus channelno when the launch intent had one. The request carries the user's token and a cn/en
 * language header, and its callback hands rows to fillDataOnView. mPage is the shared paging
 * cursor: refresh resets it to 1, load-more raises it before the request, and a failed load-more
 * steps it back. Another screen can force a reload with the Receiver_Key local broadcast, which
 * triggers autoRefresh.
 */
package cn.calnevan.asean.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.databinding.ActivityOneCodeOrderListBinding;
import cn.calnevan.asean.qrcode.adapter.OneCodeOrderListAdapter;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.base.BaseActivity;
import cn.calnevan.ybbframelibrary.base.SuperBaseAdapter;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;

import com.github.mzule.activityrouter.annotation.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(value = {"OneCodeBill"})
public class OneCodeOrderListActivity extends BaseActivity {

    // PayChannelActivity broadcasts this key after a successful payment; the receiver registered
    // in onCreate answers with autoRefresh, which reloads from page 1.
    public static final String Receiver_Key = "SubwayQRCodeOrderListActivity_refresh";

    private ActivityOneCodeOrderListBinding mActivitySubwayOrderListBinding;
    private OneCodeOrderListAdapter mInfoAdapter;
    private SuperBaseAdapter<OneCodeOrderListAdapter> mSuperAdapter;
    // mPage is the 1-based page last requested; mPageSize is sent unchanged as pageSize on every
    // request.
    private int mPage = 1, mPageSize = 20;
    // Null when the page is opened through the one-argument starter; then no channel filter is
    // sent.
    private String channelno;

    public static void intentSubwayQRCodeOrderList(Context context) {
        context.startActivity(new Intent(context, OneCodeOrderListActivity.class));
    }

    // Same as the overload above, but limits the list to one channel through the channelno extra.
    public static void intentSubwayQRCodeOrderList(Context context, String channelno) {
        Intent intent = new Intent(context, OneCodeOrderListActivity.class);
        intent.putExtra("channelno", channelno);
        context.startActivity(intent);
    }

    // One list object for the page's whole life: a refresh clears and refills it rather than
    // replacing it, and this same object is what the adapter is given.
    private List<SubwayQRCodeOrderModel> mInfomations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivitySubwayOrderListBinding = DataBindingUtil.setContentView(this, R.layout.activity_one_code_order_list);
        // Read before initRecyclerViewData, whose autoRefresh at its end starts the first query,
        // and that query uses channelno.
        channelno = getIntent().getStringExtra("channelno");
        initRecyclerViewData();
        registerLocalReceiver(Receiver_Key, new InteriorReceiverCallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mActivitySubwayOrderListBinding.refreshLayout.autoRefresh();
            }
        });
        initLangauge();
    }


    /**
     * 初始化recyclerView
     */
    public void initRecyclerViewData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mActivitySubwayOrderListBinding.recyclerView.setLayoutManager(layoutManager);
        mActivitySubwayOrderListBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        mActivitySubwayOrderListBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 5 dp gap below every row.
                outRect.set(0, 0, 0, DensityUtils.dp2px(OneCodeOrderListActivity.this, 5));
            }
        });

        mActivitySubwayOrderListBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // mSuperAdapter stays null until a non-empty page has been shown, so early
                // refreshes skip the footer removal.
                if (mSuperAdapter != null) {
                    mSuperAdapter.removeAllFootView();
                }
                mPage = 1;
                queryInfomations(mPage, mPageSize, true);
            }
        });

        mActivitySubwayOrderListBinding.refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request, so after page 1 the next pull asks for page 2; onFail
                // steps it back when that page does not arrive.
                mPage++;
                queryInfomations(mPage, mPageSize, false);
            }
        });

        // The first load runs through the refresh listener, so page 1 comes by the same path as a
        // manual pull.
        mActivitySubwayOrderListBinding.refreshLayout.autoRefresh();
    }

    /**
     * 账单数据请求
     * @param page
     * @param pageSize
     * @param isRefresh
     */
    public void queryInfomations(final int page, final int pageSize, final boolean isRefresh) {

        Map<String, String> params = new HashMap<>();
        params.put("loginAccount", UserUtil.getUser().getUserid());
        // Numbers are sent as strings, e.g. pageSize "20" and pageNum "1" on a refresh.
        params.put("pageSize",pageSize + "");
        params.put("pageNum",page + "");

        if (channelno != null) {
            params.put("channelno", channelno);
        }
        //en,cn
        String lang = (UserUtil.getUser().getLanguage() == 0) ? "cn":"en";//1.en  0.cn

        // Token and language travel as headers, the paging fields as form parameters; rows come
        // back to onSuccess as a list of SubwayQRCodeOrderModel.
        OkHttpUtils.post().addHeader("Authorization", UserUtil.getUser().getToken()).addHeader("lang",lang).url(Const.QRCODE_ORDER_LIST).params(params).build().execute(new HttpArrayCallback<SubwayQRCodeOrderModel>(OneCodeOrderListActivity.this) {
            @Override
            public void onSuccess(List<SubwayQRCodeOrderModel> data, String message) {
                // Removes any empty view left by an earlier empty or failed response before new
                // rows are shown.
                hideEmptyView();
                // An empty first page shows the empty view and returns without touching the list
                // or adapters. An empty later page falls through, adds nothing and ends the
                // load-more.
                if (data.size() == 0 && isRefresh) {
                    mActivitySubwayOrderListBinding.refreshLayout.finishRefresh();
                    showEmptyView(0, 0, getResources().getString(R.string.order_nothing), false, null);
                    return;
                }
                fillDataOnView(data, isRefresh);

                if (isRefresh) {
                    mActivitySubwayOrderListBinding.refreshLayout.finishRefresh();
                } else {
                    mActivitySubwayOrderListBinding.refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Both a failed refresh and a failed load-more show the empty view with the
                // order_nothing text; the rows in mInfomations are not cleared here.
                showEmptyView(0, 0, getResources().getString(R.string.order_nothing), false, null);
                if (isRefresh) {
                    mActivitySubwayOrderListBinding.refreshLayout.finishRefresh();
                } else {
                    // The page that did not come is asked for again by the next pull.
                    mPage--;
                    mActivitySubwayOrderListBinding.refreshLayout.finishLoadmore();
                }
            }
        });
    }

    // A refresh replaces the contents of the same list object and builds the adapters only once;
    // later refreshes only notify them. Load-more appends; when an empty first page left no
    // adapters, it builds them as a refresh does.
    private void fillDataOnView(List<SubwayQRCodeOrderModel> data, boolean isRefresh) {
        if (isRefresh || mInfoAdapter == null) {
            mInfomations.clear();
            mInfomations.addAll(data);
            mActivitySubwayOrderListBinding.refreshLayout.finishRefresh();
            if (mInfoAdapter == null) {
                // On the first non-empty result the adapter is built on mInfomations; from then on
                // only setDynamicInfos and notify are used.
                mInfoAdapter = new OneCodeOrderListAdapter(mInfomations);
            } else {
                mInfoAdapter.setDynamicInfos(mInfomations);
                mInfoAdapter.notifyDataSetChanged();
            }

            if (mSuperAdapter == null) {
                // The wrapper also holds the footer views removed on refresh, and it is the
                // adapter the RecyclerView shows.
                mSuperAdapter = new SuperBaseAdapter<>(mInfoAdapter);
                mActivitySubwayOrderListBinding.recyclerView.setAdapter(mSuperAdapter);
            } else {
                mSuperAdapter.notifyDataSetChanged();
            }
        } else {
            // Example: with 20 rows from page 1, a page 2 of 7 rows makes the list 27 rows long.
            mInfomations.addAll(data);
            mInfoAdapter.setDynamicInfos(mInfomations);
            mActivitySubwayOrderListBinding.refreshLayout.finishLoadmore();
            // Notifies the RecyclerView's own adapter, which here is mSuperAdapter, since both
            // adapters are created in the same branch.
            mActivitySubwayOrderListBinding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void initLangauge() {
        mActivitySubwayOrderListBinding.includeTopTitle.setCloseText(getResources().getString(R.string.code_back));
    }
}
