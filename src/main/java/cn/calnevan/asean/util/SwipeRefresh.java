package cn.calnevan.asean.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull down to reload (pullDown) and pull up for more (pullUp) on the refresh layout of a screen
 * (root null) or of a view.
 */
public abstract class SwipeRefresh {
    private final SmartRefreshLayout refreshLayout;

    public SwipeRefresh(Context context, View root, int refreshLayoutId, int recyclerViewId) {
        refreshLayout = root == null ? (SmartRefreshLayout) ((Activity) context).findViewById(refreshLayoutId)
                : (SmartRefreshLayout) root.findViewById(refreshLayoutId);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pullDown();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                pullUp();
                // a pull up on an empty list asks for nothing, so the loading ends here as well
                layout.finishLoadmore();
            }
        });
    }

    public abstract void pullDown();

    public abstract void pullUp();

    /** Refreshes as a pull down would. */
    public void refresh() {
        refreshLayout.autoRefresh();
    }

    /** Ends the refresh and the loading. */
    public void finish() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }
}
