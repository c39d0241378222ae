/*
 * Routes app start: on the first launch it shows four guide images before going on to
 * WelcomeActivity, and otherwise it goes there at once. The first-launch flag lives in the
 * persisted SystemConfig. notFirstOpenApp is set and committed only when the user leaves the guide
 * from its last page, so leaving earlier leaves it unset. The first launch also commits a new User
 * with language 1 as the stored user.
 */
package cn.calnevan.asean.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.SystemConfig;
import cn.calnevan.asean.vo.User;

import com.jaeger.library.StatusBarUtil;

public class GuideActivity extends BaseHardActivity {
    private SystemConfig systemConfig;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init() {
        hideTopView();
        systemConfig = SystemConfigUtil.getSystemConfig();
        if (!systemConfig.isNotFirstOpenApp()) {
            User user = new User();
            user.setLanguage(1);
            // firstSub is set only in memory here and is saved by the commit that runs when the
            // user leaves the guide.
            systemConfig.setFirstSub(true);
            UserUtil.commitUser(user);
            // The enter button and a tap on the last image run the same exit steps: open
            // WelcomeActivity, mark the app as opened, commit, then finish.
            getView(R.id.enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent();
                    mIntent.setClass(GuideActivity.this, WelcomeActivity.class);
                    startActivity(mIntent);
                    systemConfig.setNotFirstOpenApp(true);
                    SystemConfigUtil.commitUser(systemConfig);
                    finish();
                }
            });

            BGABanner mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_content);
            mBackgroundBanner.setData(
                    new BGALocalImageSize(720, 1280, 320, 640),
                    ImageView.ScaleType.FIT_XY,
                    R.mipmap.app_guide1,
                    R.mipmap.app_guide2,
                    R.mipmap.app_guide3,
                    R.mipmap.app_guide4);
            mBackgroundBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Index 3 is the fourth and last image set above; a page change shows the
                    // enter button on that page and hides it on any other.
                    if (position == 3) {
                        setVisibility(R.id.enter);
                    } else {
                        setGone(R.id.enter);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mBackgroundBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    // Taps on earlier pages do nothing; only a tap on the last page leaves the
                    // guide.
                    if (position == 3) {
                        mIntent = new Intent();
                        mIntent.setClass(GuideActivity.this, WelcomeActivity.class);
                        startActivity(mIntent);
                        systemConfig.setNotFirstOpenApp(true);
                        SystemConfigUtil.commitUser(systemConfig);
                        finish();
                    }
                }
            });
        } else {
            mIntent = new Intent();
            mIntent.setClass(GuideActivity.this, WelcomeActivity.class);
            startActivity(mIntent);
            // The config is committed unchanged before this screen finishes.
            SystemConfigUtil.commitUser(systemConfig);
            finish();
        }
    }

    @Override
    protected void setStatusBar() {
        // Replaces the base status bar setup with StatusBarUtil's transparent mode so the
        // full-screen guide images show beneath the status bar.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }
}
