/*
 * Lets the user pick a country from a searchable list and returns the choice to the caller.
 * getAllLocale loads the list, and initData binds datas to the RecyclerView adapter. The search
 * box's watcher refills datas from olddatas on every change. A click saves the country id as the
 * user's region and sets the result for UserUpdateActivity.
 */
package cn.calnevan.asean.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.godadapter.GodBaseAdapter;
import cn.calnevan.asean.base.godadapter.GodViewHolder;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.util.CountryUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.Country;
import cn.calnevan.asean.vo.User;

import java.util.ArrayList;

public class CountryActivity extends BaseHardActivity implements CustOnClickListener {

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_country_select;
    }

    protected void init() {
        hideTopView();
        // These empty lists are replaced by getAllLocale. initData must run after it so the
        // adapter receives the loaded list.
        datas = new ArrayList<>();
        olddatas = new ArrayList<>();
        getAllLocale();
        initData();
        setOnClickListener(this, R.id.back);
        getEditText(R.id.search).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String cha = charSequence.toString().toLowerCase();
                // datas is cleared and refilled in place, not reassigned, because the adapter
                // keeps the reference it got in initData.
                datas.clear();
                for (int j = 0; j < olddatas.size(); j++) {
                    // Case-insensitive substring match on either name. An empty query matches
                    // every entry, because indexOf of an empty string is 0, and this brings back
                    // the full list.
                    if (olddatas.get(j).getName_cn().toLowerCase().indexOf(cha) > -1 ||
                            olddatas.get(j).getName_en().toLowerCase().indexOf(cha) > -1) {
                        datas.add(olddatas.get(j));
                    }
                }
                adapter.notifyGodDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private ArrayList<Country> datas;
    /**
     * The full, unfiltered list that the search reads from; datas holds the filtered entries that
     * are shown.
     */
    private ArrayList<Country> olddatas;

    public void getAllLocale() {
        datas = CountryUtil.getCountry(this);
        olddatas = CountryUtil.getCountry(this);
    }

    public void initData() {

        RecyclerView mRecyclerView = (RecyclerView) getView(R.id.countryrecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GodBaseAdapter<Country>(R.layout.item_country, datas) {
            @Override
            public void onBind(GodViewHolder holder, int position, Country item) {
                holder.setText(R.id.text, item.getName_en() + " " + item.getName_cn());
            }

            @Override
            public void OnItemClickListener(View v, int position, Country bean) {
                User user = UserUtil.getUser();
                // The region is written to the stored user at once, before the caller receives the
                // result.
                user.setRegion(bean.getId());
                UserUtil.commitUser(user);
                mIntent.putExtra("country", bean.getName_en() + " " + bean.getName_cn());
                // Uses UserUpdateActivity.COUNTRY_CODE as the result code; the extra "country"
                // carries the display text, English name first and then Chinese name.
                setResult(UserUpdateActivity.COUNTRY_CODE, mIntent);
                finish();
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private GodBaseAdapter<Country> adapter;

}
