/*
 * A RecyclerView adapter that inflates one layout per data item and can put a header view at
 * adapter position 0. While a header is set, data positions are adapter positions minus one;
 * getRealPosition does that shift for binding and clicks. Each bind walks the row's descendant
 * views. For every view with a String tag it gets a string from ReflectField for the item, caches
 * it per position and view index in mValueCache, and writes it into TextView text or ProgressBar
 * progress. The subclass hook and the bind listener then run, and selection backgrounds are drawn
 * last. Selection lives in oneChoice, one GodData flag per item, which setDatas, add, addAll and
 * remove keep in step with datas when it exists.
 */
package cn.calnevan.asean.base.godadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnevan.asean.base.godadapter.reflectbinding.FieldShadow;
import cn.calnevan.asean.base.godadapter.reflectbinding.ReflectField;

import com.bumptech.glide.request.GenericRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GodBaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * View type for the header row, used only while mHeaderView is set and the position is 0.
     */
    public static final int TYPE_HEADER = 0;

    public static final int TYPE_NORMAL = 1;

    /**
     * Layout resource inflated for every non-header row.
     */
    private int layoutId;

    private List<T> datas = new ArrayList<>();

    /**
     * Single-choice mode: a click selects only that row. setOneChoice(true) turns multi-choice
     * off.
     */
    private boolean isOneChoice;

    /**
     * Multi-choice mode: a click toggles that row. setMoreChoose sets isOneChoice to the opposite
     * value.
     */
    private boolean isMoreChoose;

    private int selectColor;

    private int noSelectColor;

    private int selectResource;

    private int noselectResource;

    /**
     * Set by setChoiceDrawableBackground and read only by drawMoreColor, so single-choice rows are
     * always drawn with colors.
     */
    private boolean drawbleMode;

    private setOnClickListener ItemOnClickListener;

    private onBindListener onBindListener;

    private ItemViewOnClickListener mItemViewOnClickListener;

    /**
     * Selection flags indexed by data position, used by both selection modes; null until a choice
     * mode builds it.
     */
    private ArrayList<GodData> oneChoice;

    /**
     * Bound strings keyed first by data position, then by index into views.
     */
    private SparseArray<SparseArray<FieldShadow>> mValueCache;

    /**
     * Scratch map for the row that setValue is binding, keyed by view index.
     */
    private SparseArray<FieldShadow> mItemValueCache;

    /**
     * Descendants of the item view being bound, depth-first, root excluded; an index into this
     * list is the view key used by setValue.
     */
    private List<View> views;

    /**
     * Resolves a view tag against a data item into the string to show.
     */
    private ReflectField mReflectField;

    /**
     * Child view ids that get mItemViewOnClickListener; they are wired only when a holder is
     * created.
     */
    private int[] ids;

    private int defaultposition = 0;

    private View mHeaderView;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        if (null != datas) {
            this.datas = datas;
        }
        // One selection flag per item: new items come unselected.
        if (null != oneChoice) {
            oneChoice.clear();
            for (int i = 0; i < this.datas.size(); i++) {
                oneChoice.add(new GodData(false));
            }
        }

        notifyGodDataSetChanged();
    }

    /**
     * position is a data index. The flag goes too, so the flags after it move down in step with
     * the items.
     */
    public void remove(int position) {
        datas.remove(position);
        if (null != oneChoice) {
            oneChoice.remove(position);
        }
        notifyGodDataSetChanged();
    }


    public void add(T data) {
        datas.add(data);
        if (null != oneChoice) {
            oneChoice.add(new GodData(false));
        }
        notifyGodDataSetChanged();
    }

    /**
     * One unselected flag is added for each element added to the list.
     */
    public void addAll(Collection data) {
        datas.addAll(data);
        if (null != oneChoice) {
            for (int i = 0; i < data.size(); i++) {
                oneChoice.add(new GodData(false));
            }
        }
        notifyGodDataSetChanged();
    }

    public T getInde(int position) {
        return datas.get(position);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        // The header always takes adapter position 0: a header set anew comes in there, a header
        // taken away goes, and a replaced one goes and the new one comes.
        if (hadHeader) {
            notifyItemRemoved(0);
        }
        if (headerView != null) {
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a normal row.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public GodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header holder wraps the same mHeaderView instance.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new GodViewHolder(mHeaderView);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(layoutId, parent, false);
        final GodViewHolder godViewHolder = new GodViewHolder(view);
        // Child listeners are attached only if setOnItemSonViewOnClickListener ran before this
        // holder was created; holders made earlier get none.
        if (ids != null && ids.length != 0) {
            for (int i = 0; i < ids.length; i++) {
                if (mItemViewOnClickListener != null) {
                    godViewHolder.getView(ids[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is worked out at click time from the holder's layout
                            // position, so it follows the row after inserts and moves.
                            mItemViewOnClickListener.ItemViewOnClick(view, getRealPosition(godViewHolder), view.getId());
                        }
                    });
                }
            }
        }

        godViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection state changes before any listener runs, so listeners already see
                // the new selection. Listeners get the data position, as onBind does.
                int position = getRealPosition(godViewHolder);
                if (isOneChoice || (isMoreChoose && oneChoice != null)) {
                    setOptColor(position);
                }

                if (ItemOnClickListener != null) {
                    T data = datas.get(position);
                    ItemOnClickListener.ItemOnClickListener(godViewHolder.itemView, position, data);
                }
                OnItemClickListener(view, position, datas.get(position));
            }
        });

        return godViewHolder;
    }

    public void setOnItemSonViewOnClickListener(ItemViewOnClickListener listener, int... childId) {
        this.ids = childId;
        this.mItemViewOnClickListener = listener;
    }

    /**
     * Rebuilds the flags only when size differs from the current flag count, sizing them to datas
     * with the first item selected. Example: 5 flags, size 3 and 4 items give 4 flags with only
     * index 0 set. oneChoice must already exist.
     */
    public void setResetOptIndex(int size) {
        if (size != oneChoice.size()) {
            oneChoice.clear();
            for (int i = 0; i < datas.size(); i++) {
                oneChoice.add(new GodData(false));
                if (i == 0) {
                    oneChoice.get(i).setOpt(true);
                }
            }
        }
    }

    /**
     * Single-choice clears every flag and then sets item, building the flags first if there are
     * none. Multi-choice flips only item. It uses notifyDataSetChanged, not
     * notifyGodDataSetChanged, so cached strings survive.
     */
    private void setOptColor(int item) {
        if (isOneChoice) {
            if (null == oneChoice || oneChoice.size() == 0)
                setOneChoice(true);
            for (int i = 0; i < oneChoice.size(); i++) {
                oneChoice.get(i).setOpt(false);
            }
            oneChoice.get(item).setOpt(true);

        } else {
            oneChoice.get(item).setOpt(!oneChoice.get(item).isOpt());
        }
        notifyDataSetChanged();
    }


    /**
     * Single-choice highlight uses plain colors only.
     */
    private void drawOptColor(int position, RecyclerView.ViewHolder holder) {
        if (isOneChoice) {
            if (null != oneChoice) {
                if (oneChoice.get(position).isOpt()) {
                    holder.itemView.setBackgroundColor(selectColor);
                } else {
                    holder.itemView.setBackgroundColor(noSelectColor);
                }
            }
        }

    }

    /**
     * Multi-choice highlight uses drawables after setChoiceDrawableBackground, and colors
     * otherwise.
     */
    private void drawMoreColor(int position, RecyclerView.ViewHolder holder) {
        if (isMoreChoose) {
            if (null != oneChoice) {
                final boolean opt = oneChoice.get(position).isOpt();
                if (drawbleMode) {
                    if (opt) {
                        holder.itemView.setBackgroundResource(selectResource);
                    } else {
                        holder.itemView.setBackgroundResource(noselectResource);
                    }
                } else {
                    if (opt) {
                        holder.itemView.setBackgroundColor(selectColor);
                    } else {
                        holder.itemView.setBackgroundColor(noSelectColor);
                    }
                }
            }
        }
    }

    public void onCreateGodViewHolder(ViewGroup parent, int viewType) {

    }

    /**
     * Overridable hook that runs on every row click, after the ItemOnClickListener.
     */
    public void OnItemClickListener(View v, int position, T data) {

    }

    /**
     * Returns the first selected data index, or -1. Going through getOneChoice may rebuild the
     * flags unselected, so a count mismatch gives -1.
     */
    public int getOptindex() {
        if (null != getOneChoice() && getOneChoice().size() != 0) {
            for (int i = 0; i < getOneChoice().size(); i++) {
                if (getOneChoice().get(i).isOpt()) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Flags are rebuilt all unselected only when enabling with a non-empty list. Otherwise the
     * existing flags stay as they are.
     */
    public void setOneChoice(boolean oneChoice) {
        isOneChoice = oneChoice;
        if (oneChoice)
            isMoreChoose = false;
        if (isOneChoice && datas.size() != 0 && null != datas) {
            this.oneChoice = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                this.oneChoice.add(new GodData(false));
            }
        }
    }

    /**
     * setMoreChoose(false) switches single-choice on but leaves the flags as they are.
     */
    public void setMoreChoose(boolean moreChoose) {
        isMoreChoose = moreChoose;
        isOneChoice = !moreChoose;
        if (moreChoose)
            isOneChoice = false;
        if (isMoreChoose && datas.size() != 0 && null != datas) {
            this.oneChoice = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                this.oneChoice.add(new GodData(false));
            }
        }
    }

    /**
     * Does nothing until flags exist. Otherwise it selects only defaultposition, and an index
     * outside the flags throws IndexOutOfBoundsException.
     */
    public void setDefaultposition(int defaultposition) {
        if (null != this.oneChoice) {
            for (int i = 0; i < this.oneChoice.size(); i++) {
                this.oneChoice.get(i).setOpt(false);
            }
            this.oneChoice.get(defaultposition).setOpt(true);
            this.defaultposition = defaultposition;
        }
    }


    /**
     * Drawable mode stays on after this, even if setChoiceColor is called later.
     */
    public void setChoiceDrawableBackground(int selectResource, int noselectResource) {
        this.selectResource = selectResource;
        this.noselectResource = noselectResource;
        this.drawbleMode = true;
    }

    public void setChoiceColor(int selectColor, int noSelectColor) {
        this.selectColor = selectColor;
        this.noSelectColor = noSelectColor;

    }

    /**
     * Has a side effect: when the flags are missing or their count differs from datas, it calls
     * setOneChoice(true). That switches to single-choice and clears every selection, as long as
     * datas is not empty.
     */
    public ArrayList<GodData> getOneChoice() {
        if (null == this.oneChoice || this.oneChoice.size() != datas.size())
            setOneChoice(true);
        return oneChoice;
    }

    public void setOnItemClickListener(setOnClickListener itemClickListener) {
        this.ItemOnClickListener = itemClickListener;
    }

    public void setonBindListener(onBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    /**
     * A non-null list is kept as it is, so add, addAll and remove also change the caller's list;
     * null keeps the empty ArrayList.
     */
    public GodBaseAdapter(int layoutId, @NonNull List<T> datas) {
        this.layoutId = layoutId;
        if (null != datas) {
            this.datas = datas;
        }
        mValueCache = new SparseArray<>();
        mItemValueCache = new SparseArray<>();
        mReflectField = ReflectField.getInstance();
    }

    //刷新数据列表
    public void notifyGodDataSetChanged() {
        // The cache is cleared first so that every row reads its values again when rebound.
        mValueCache.clear();
        notifyDataSetChanged();
    }

    //刷新指定位置的列表
    public void notifyGodItemChanged(int position) {
        // Only this position's cached strings are dropped before it rebinds.
        mValueCache.remove(position);
        notifyItemChanged(position);
    }

    /**
     * Collects descendants in depth-first pre-order, root excluded: a root with children A
     * (holding A1) and B gives [A, A1, B].
     */
    private List<View> getViews(View view) {
        List<View> views = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                views.add(child);
                views.addAll(getViews(child));
            }
        }
        return views;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get no binding.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The incoming position is replaced with the header-adjusted data index.
        position = getRealPosition(holder);

        if (holder instanceof GodViewHolder) {
            T itemData = datas.get(position);
            // setValue writes into the views of the row that is bound.
            views = getViews(holder.itemView);
            // Tag values go in first, so onBind and the listener can overwrite them; selection
            // backgrounds come after both.
            setValue(position, itemData);
            GodViewHolder godHold = (GodViewHolder) holder;
            onBind(godHold, position, itemData);
            if (onBindListener != null) {
                onBindListener.onBind(godHold, position, itemData);
            }
            drawOptColor(position, holder);
            drawMoreColor(position, holder);
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 3 gives data index 2. Without one, positions are equal.
        return mHeaderView == null ? position : position - 1;
    }

    public void onBind(GodViewHolder holder, int position, T itemData) {
    }

    /**
     * 设置 TAG 值，并缓存
     */
    private final void setValue(int pos, T dataItem) {
        // The fields views and mItemValueCache are shared across binds, and the whole pass holds
        // the adapter's lock.
        synchronized (this) {
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                Object obj = view.getTag();
                // A Glide request tag ends the pass for the whole row: the views after it stay
                // unbound and nothing from this row is cached.
                if (obj instanceof GenericRequest) {
                    return;
                }
                // Any other non-null tag must be a String, or the cast throws ClassCastException.
                String tag = (String) obj;
                if (tag == null) {
                    continue;
                }

                // The cached string is used first; on a miss ReflectField resolves position,
                // index, item and tag, and a non-null result goes into the row cache.
                String value = getValue(pos, i);
                if (value == null) {
                    value = mReflectField.getFieldName(pos, i, dataItem, tag);

                    if (value != null) {
                        FieldShadow fieldShadow = new FieldShadow();
                        fieldShadow.setPosition(pos);
                        fieldShadow.setIndex(i);
                        fieldShadow.setValue(value);
                        fieldShadow.setData(dataItem);
                        mItemValueCache.put(i, fieldShadow);
                    }
                }

                bindingValue(tag, view, value);
            }

            // Only rows that resolved at least one new value are put into mValueCache.
            if (mItemValueCache.size() != 0) {
                mValueCache.put(pos, mItemValueCache);
                mItemValueCache.clear();
            }
        }
    }

    /**
     * 绑定 View
     */
    private void bindingValue(String tag, View view, String value) {
        // A null value leaves the view as it was.
        if (value == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        // A ProgressBar needs an int string: "42" sets progress 42, while "4.2" throws
        // NumberFormatException with the tag in its message.
        if (value != null && view instanceof ProgressBar) {
            try {
                int progress = Integer.parseInt(value);
                ((ProgressBar) view).setProgress(progress);
            } catch (NumberFormatException e) {
                throw new NumberFormatException("view tag=" + tag + "" +
                        "value 类型转换错误 非int型" + e.toString());
            }
        }
    }

    /**
     * Returns null when there is no entry for this position or index; a missing level makes the
     * chained call throw NullPointerException, which is caught here.
     */
    private String getValue(int position, int id) {
        String value = null;
        try {
            value = mValueCache.get(position).get(id).getValue();
        } catch (NullPointerException e) {
            return value;
        }
        return value;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid the header takes every column of the row, and other rows take one column.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid the item at layout position 0 spans the full width, whether or not a
        // header is set.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // The header, when set, counts as one extra row.
        return mHeaderView == null ?
                datas.size() : datas.size() + 1;
    }


    /**
     * Callback run on each normal-row bind, after onBind, with the data index.
     */
    public interface onBindListener<T> {
        /**
         * 当 子视图被绑定时调用
         */
        void onBind(GodViewHolder viewHolder, int position, T itemData);
    }


    /**
     * Callback run on a row click after the selection has changed, with the data index and its
     * item.
     */
    public interface setOnClickListener<T> {
        void ItemOnClickListener(View view, int position, T data);
    }

    /**
     * Callback for clicks on the registered child views; childID is the clicked view's id.
     */
    public interface ItemViewOnClickListener {
        void ItemViewOnClick(View view, int position, int childID);
    }

}
