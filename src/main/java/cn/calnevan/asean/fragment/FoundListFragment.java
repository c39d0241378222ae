/*
 * Shows one paged list of articles fetched for a single tag, with pull-down to reload and pull-up
 * to fetch the next page. The SwipeRefresh wrapper turns gestures into changes of the shared page
 * and datas state, then httpLoadFindListData requests that page. On success, page 1 builds the
 * RecyclerView adapter over datas, while later pages are appended to the same list and the adapter
 * is notified. Both the success and the failure paths end the refresh indicator.
 */
package cn.calnevan.asean.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.BaseFragment;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.base.https.HttpMap;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.SwipeRefresh;
import cn.calnevan.asean.vo.Find;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FoundListFragment extends BaseFragment {

    private SwipeRefresh refresh;

    /**
     * One-based page number sent to the server; pullDown resets it to 1 and pullUp advances it,
     * with 15 items asked for per page.
     */
    private int page=1;
    private int pageSize=15;
    /**
     * Tag sent with every request, set once by the constructor; it selects which articles this
     * list shows.
     */
    private String name;

    private ArrayList<Find> datas;
    private GodBaseAdapter<Find> findadapter;

    @SuppressLint("ValidFragment")
    public FoundListFragment(String name){
        this.name=name;
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_found_list;
    }

    @Override
    protected void init() {

        // On a repeated init the old adapter is refreshed first; datas is then replaced, and the
        // next page-1 success builds a new adapter over the new list.
        if(findadapter!=null){
            findadapter.notifyGodDataSetChanged();
        }

        datas=new ArrayList<Find>();

        refresh = new SwipeRefresh(getActivity(),mView,R.id.refresh,R.id.foundlistrecycler) {
            @Override
            public void pullDown() {
                page=1;
                // Clearing before the request makes the page-1 response the whole list instead of
                // being appended to older items.
                datas.clear();
                httpLoadFindListData();
            }

            @Override
            public void pullUp() {
                // Paging forward waits until at least one item has loaded, so an empty first load
                // cannot move on to page 2.
                if(datas.size()!=0){
                    page++;
                    httpLoadFindListData();
                }
            }
        };
        refresh.refresh();

    }


    /**
     * Runs only for page 1: it ends the spinner, sets a vertical layout and binds a new adapter to
     * datas; tapping an item opens the web view with the item's name as title and its link as url.
     */
    public void initFindData(){
        refresh.finish();
        RecyclerView recyclerView=mView.findViewById(R.id.foundlistrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        findadapter=new GodBaseAdapter<Find>(R.layout.item_home_find,datas) {
            @Override
            public void onBind(GodViewHolder holder, int position, Find find) {
                holder.setText(R.id.title,find.getName());
                holder.setText(R.id.text,"");
                // The time string has T replaced by a space and only its first ten characters are
                // kept; a string shorter than ten characters throws here.
                holder.setText(R.id.date,find.getContenttime().replace("T", " ").substring(0, 10));
                holder.setGlideImagView(R.id.image,find.getImgurl(),getActivity());
            }

            @Override
            public void OnItemClickListener(View view, int position, Find find) {
                mIntent.putExtra("title",find.getName());
                mIntent.putExtra("url",find.getLink());
                skip(WebViewActivity.class);
            }
        };
        recyclerView.setAdapter(findadapter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void httpLoadFindListData(){
        Map<String,String> params=new HttpMap(getActivity());
        params.put("page",page+"");
        params.put("size",pageSize+"");
        params.put("tags", name);

        OkHttpUtils.get().url(Const.FIND_LIST_DATA)
                .params(params)
                .build()
                .execute(new HttpArrayCallback<Find>(getActivity()) {
                    @Override
                    public void onSuccess(List<Find> response, String message) {
                        // Items are appended before the page check, so on page 1 datas, cleared by
                        // pullDown, holds exactly the new page when the adapter is built.
                        datas.addAll(response);
                        if(page==1){
                            initFindData();
                        }else{
                            // Later pages only notify the adapter when they brought items; an
                            // empty page leaves the list unchanged while page stays advanced.
                            if(page!=1&&response.size()!=0){
                                findadapter.notifyGodDataSetChanged();
                            }
                            refresh.finish();
                        }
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

    public GodBaseAdapter<Find> getFindadapter() {
        return findadapter;
    }

    public void setFindadapter(GodBaseAdapter<Find> findadapter) {
        this.findadapter = findadapter;
    }
}
