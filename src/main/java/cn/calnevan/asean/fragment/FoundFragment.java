/*
 * Hosts two article lists in a swipeable pager with a segmented tab bar above it, keeping the two
 * in step: a tab tap moves the pager and a page swipe moves the tab. Both lists are
 * FoundListFragment instances built with different fixed tag strings and held in mFragments, which
 * the inner adapter reads by position, while mTitles supplies the tab labels. When the fragment is
 * shown again, both children are shown and the labels are reloaded from resources so a language
 * change takes effect.
 */
package cn.calnevan.asean.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseFragment;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class FoundFragment extends BaseFragment implements OnTabSelectListener,View.OnClickListener {

    private SegmentTabLayout tab;
    private ViewPager vp;
    /**
     * Sized for exactly two lists; getPageTitle indexes it by pager position, so adding a list
     * means growing this array as well.
     */
    private final String [] mTitles=new String[2];

    FoundListFragment foundList1,foundList2;

    private ArrayList<Fragment> mFragments=new ArrayList<>();

    private FragmentTransaction mFragmentTransaction;

    private PagerAdapter mAdapter;

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_found;
    }

    @Override
    protected void init() {

        mTitles[0]=getResources().getString(R.string.find_text_info1);
        mTitles[1]=getResources().getString(R.string.find_text_info2);

        // The null checks keep a repeated init from creating new lists and appending duplicates to
        // mFragments, which would change the page count.
        if(foundList1==null){
            foundList1=new FoundListFragment("政务民生");
            mFragments.add(foundList1);
        }

        if(foundList2==null){
            foundList2=new FoundListFragment("城市生活");
            mFragments.add(foundList2);
        }

        vp = mView.findViewById(R.id.vp);
        tab = mView.findViewById(R.id.tl_2);

        mAdapter=new PagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab.setTabData(mTitles);
        tab.setOnTabSelectListener(this);

        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onTabSelect(int position) {
        vp.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // A new transaction is begun on each showing because a committed transaction cannot be
            // committed again.
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.show(foundList1);
            mFragmentTransaction.show(foundList2);
            mFragmentTransaction.commit();
            initLanguage();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }



    public class PagerAdapter extends FragmentPagerAdapter{

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Reads the header title and both tab labels from the current resources and resets the tab
     * data; it uses tab, so it only works after init has run.
     */
    public void initLanguage() {
        setText(R.id.title_found, getResources().getString(R.string.title_found));
        mTitles[0]=getResources().getString(R.string.find_text_info1);
        mTitles[1]=getResources().getString(R.string.find_text_info2);
        tab.setTabData(mTitles);
    }
}
