/*
 * Gives a RecyclerView one row layout for every item: onCreateViewHolder inflates layoutId into a
 * BaseViewHolder, and onBindViewHolder hands that holder, the item at the position and the
 * position to the subclass's bindData. The list is held as given, not copied, so whoever changes
 * it must call one of the adapter's notify methods.
 */
package cn.calnevan.ybbframelibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of one row layout; bindData fills each row.
 */
public abstract class BaseNormalRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private final int layoutId;

    public BaseNormalRecycleAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout parameters resolve against it, and false leaves
        // attaching the row to the RecyclerView; viewType is ignored because every row uses the
        // same layout.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the data arrives.
        return mData == null ? 0 : mData.size();
    }

    public abstract void bindData(BaseViewHolder holder, T item, int position);
}
