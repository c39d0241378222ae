/*
 * Presents another adapter's rows unchanged: item count, view types, creation and binding all go
 * to the wrapped adapter. It repaints only when the wrapped adapter reports a whole-set change.
 */
package cn.calnevan.ybbframelibrary.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows the rows of the adapter it wraps. The app adds no footer views, so removing them only
 * refreshes the list.
 */
public class SuperBaseAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final A inner;

    public SuperBaseAdapter(A inner) {
        this.inner = inner;
        // Only onChanged is forwarded, so the wrapped adapter must call notifyDataSetChanged for
        // its changes to show here; range notifications are not passed on.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void removeAllFootView() {
        // There are no footer views to take away, so this only refreshes the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    /**
     * The wrapped adapter's holder type is raw here, hence the unchecked call; the holder it
     * receives is the one its own onCreateViewHolder made.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }
}
