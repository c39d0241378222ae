/*
 * Base RecyclerView adapter that inflates each item with data binding and leaves filling it to
 * subclasses through onBindItem. In single-layout mode every item uses layoutId. In multi-type
 * mode, MultiTypeSupport returns a layout resource id per item, and that id serves as the view
 * type, so onCreateViewHolder can inflate it directly. setDatas swaps the list and refreshes
 * everything.
 */
package cn.calnevan.ybbframelibrary.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnevan.ybbframelibrary.interfaces.MultiTypeSupport;

import java.util.List;

public abstract class BaseDataBindingRecycleAdapter<T, B extends ViewDataBinding>
        extends RecyclerView.Adapter {

    protected LayoutInflater layoutInflater;
    protected List<T> dataList;
    /**
     * Stays -1 in multi-type mode until onCreateViewHolder overwrites it with the requested view
     * type.
     */
    protected int layoutId;
    protected Context mContext;

    protected MultiTypeSupport<T> multiTypeSupport;

    public BaseDataBindingRecycleAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.dataList = datas;
        this.layoutId = layoutId;
    }

    public BaseDataBindingRecycleAdapter(Context context, List<T> datas, MultiTypeSupport<T> multiTypeSupport) {
        this(context, datas, -1);
        this.multiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        if (multiTypeSupport != null) {
            // The layout id is used as the view type: an item whose layout is R.layout.item_text
            // gets that id, and RecyclerView then passes it back to onCreateViewHolder.
            return multiTypeSupport.getLayoutId(dataList.get(position), position);
        }

        return super.getItemViewType(position);
    }

    @Override
    public BaseDataBindingRecycleAdapter.RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (multiTypeSupport != null) {
            // Only the view type passed in tells multi-type mode which layout to inflate, so it
            // overwrites layoutId before inflating.
            layoutId = viewType;
        }
        // Inflated without attaching to the parent, because RecyclerView adds item views itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), layoutId, parent, false);
        return new RecyclerHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Gets back the binding created when the item view was inflated, cast to the subclass's
        // binding type B.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        onBindItem(binding, dataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    protected abstract void onBindItem(B binding, T item, int position);


    static class RecyclerHolder extends RecyclerView.ViewHolder {
        public RecyclerHolder(View itemView) {
            super(itemView);
        }
    }

    public void setDatas(List<T> datas) {
        // Keeps the given list itself rather than a copy, and redraws every item.
        this.dataList = datas;
        notifyDataSetChanged();
    }
}
