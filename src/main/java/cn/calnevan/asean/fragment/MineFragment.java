/*
 * Shows the user's profile panel, links to news, help, sharing and login, and a badge for unseen
 * news. init wires the click handlers, loads the news ids already seen from the system config into
 * oldids, then fetches one page of news. Any fetched id missing from oldids is appended to it and
 * turns the badge on. Opening news while logged in writes oldids back to the config and hides the
 * badge, so those ids count as seen at the next start. onResume fills in the profile from
 * UserUtil, and onHiddenChanged reapplies the localized texts.
 */
package cn.calnevan.asean.fragment;

import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.activity.NewsActivity;
import cn.calnevan.asean.activity.UserUpdateActivity;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.BaseFragment;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.dialog.ShareDialog;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.CountryUtil;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.News;
import cn.calnevan.asean.vo.SystemConfig;
import cn.calnevan.asean.vo.User;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_mine;
    }


    /**
     * Request paging values; nothing in this class changes them, so only the first page of up to
     * 15 items is checked for new news.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Comma-terminated list of seen news ids, such as "12,34,", built up in memory and saved only
     * when news is opened.
     */
    String oldids;

    @Override
    protected void init() {
        setOnClickListener(this, R.id.button_news, R.id.button_help, R.id.button_share, R.id.button_login, R.id.info);
        // A null stored list becomes an empty string, so the containment check and the appending
        // below always work on a string.
        oldids = SystemConfigUtil.getSystemConfig().getNews_ids() == null ? "" : SystemConfigUtil.getSystemConfig().getNews_ids();
        httpNewsLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            initPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = UserUtil.getUser();
        // An empty user id is handled as no signed-in user: the default head image is shown and
        // the name and info views are hidden.
        if (UserUtil.getUser().getUserid().equals("")) {
            Glide.with(getActivity()).load(R.mipmap.app_head_icon).into(getImageView(R.id.head));
            setGone(R.id.name);
            setGone(R.id.info);
        } else {
            setVisibility(R.id.name);
            setVisibility(R.id.info);
            setText(R.id.name, user.getNickname());
            if (user.getRegion() != null) {
                // Language 0 picks the Chinese country name; any other value picks the English
                // one.
                if (user.getLanguage() == 0)
                    setText(R.id.state, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_cn());
                else
                    setText(R.id.state, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_en());
            }
            // Masks the middle of the number, for example "13812345678" becomes "1381****5678";
            // the mobile must have at least four characters or substring throws.
            setText(R.id.phone, user.getMobile().substring(0, 4) + "****" + user.getMobile().substring(user.getMobile().length() - 4, user.getMobile().length()));
            setText(R.id.cardid, "ID：" + user.getUserid());
            Glide.with(getActivity()).load(user.getHeadIconPath()).into(getImageView(R.id.head));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_news:
                if (UserUtil.getUser().isLogin()) {
                    SystemConfig systemConfig = SystemConfigUtil.getSystemConfig();
                    // Saving oldids here includes ids added by the latest fetch, so those no
                    // longer raise the badge after the next init.
                    systemConfig.setNews_ids(oldids);
                    SystemConfigUtil.commitUser(systemConfig);
                    setGone(R.id.news_info);
                    skip(NewsActivity.class);
                } else
                    skip(LoginActivity.class);
                break;
            case R.id.button_help:
                // The title and url extras go on mIntent ahead of skip to the web view page.
                mIntent.putExtra("title", getResources().getString(R.string.text_mine_help));
                mIntent.putExtra("url", Const.H5_HOST + "/mobile/help/index.html");
                skip(WebViewActivity.class);
                break;
            case R.id.button_login:
                skip(LoginActivity.class);
                break;
            case R.id.info:
                skip(UserUpdateActivity.class);
                break;
            case R.id.button_share:
                new ShareDialog(getActivity()).show();
                break;
        }
    }

    /**
     * Re-reads every label from resources, so a language change made elsewhere shows when this
     * fragment is displayed again.
     */
    public void initPage() {
        setText(R.id.button_login, getResources().getString(R.string.text_login));
        setText(R.id.text_news, getResources().getString(R.string.text_mine_news));
        setText(R.id.text_help, getResources().getString(R.string.text_mine_help));
        setText(R.id.text_share, getResources().getString(R.string.text_mine_share));
        setText(R.id.name, UserUtil.getUser().getNickname());

        User user = UserUtil.getUser();
        if (user.getRegion() != null) {
            if (user.getLanguage() == 0)
                setText(R.id.state, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_cn());
            else
                setText(R.id.state, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_en());
        }
    }


    public void httpNewsLoad() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("size", pageSize + "");
        params.put("status", "发布");
        OkHttpUtils.get().url(Const.NEWS_LIST_DATA).params(params).build()
                .execute(new HttpArrayCallback<News>(getActivity()) {
                    @Override
                    public void onSuccess(List<News> array, String ret) {

                        // Example: oldids "12,34," and infoid "3" gives a search for ",3," in
                        // ",12,34,", which fails, so oldids becomes "12,34,3,"; infoid "34" is
                        // found and skipped.
                        for (int i = 0; i < array.size(); i++) {
                            String infoid = array.get(i).getInfoid();
                            // Whole ids only: the kept list is "id1,id2,".
                            if (("," + oldids).indexOf("," + infoid + ",") == -1) {
                                oldids = oldids + infoid + ",";
                                setVisibility(R.id.news_info);
                            }
                        }
                    }

                    // A failed request leaves oldids and the badge as they were.
                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

}
