/*
 * Main screen that hosts four tab fragments in one container, switched by a bottom bar, plus a
 * centre code button and an app-update check. `init` first installs HTTP logging and registers an
 * `OkHttpClient` with `OkHttpUtils`, then runs `update`, wires the views and shows the first tab.
 * Tab clicks route through `shouwfragment`, which hides every fragment the manager holds and then
 * shows or lazily adds the chosen one in one transaction. `update` fetches version data and builds
 * an `UpdateManager`, whose download path may detour through a storage-permission request answered
 * in `onRequestPermissionsResult` with request code 111. Back presses use `firstTime` to require
 * two presses within two seconds before exiting.
 */
package cn.calnevan.asean;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.base.BaseActivity;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.fragment.FoundFragment;
import cn.calnevan.asean.fragment.HomeFragment;
import cn.calnevan.asean.fragment.MineFragment;
import cn.calnevan.asean.fragment.TranslateFragment;
import cn.calnevan.asean.qrcode.view.OneCodeMainActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.LocationUtil;
import cn.calnevan.asean.util.UpdateManager;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.VersionData;

import com.calnevan.ybbnetlibrary.net.HttpLoghelper;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.OkHttpClient;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    public LocationUtil locationUtil;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long firstTime = 0;
    private HomeFragment mHomeFragment;//首页
    private TranslateFragment mTranslateFragment;//聊天
    private FoundFragment mFoundFragment;//发现
    private MineFragment mMineFragment;//我的

    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    int lastid = R.id.main_button1;

    /**
     * Set only inside `update`'s success callback; `onRequestPermissionsResult` and the overridden
     * dialog callbacks read it, so they rely on that callback having run.
     */
    UpdateManager uManager;

    /**
     * Only sets the content view; `init` looks up views of `activity_main`, so it works only once
     * this layout is in place.
     */
    @Override
    protected void onGodCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void init() {
        // Log拦截器
        HttpLoghelper.install(true);
        // OkHttp对象的创建
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        // The client must be registered before `update` below, since `update` issues its request
        // through `OkHttpUtils`.
        OkHttpUtils.initClient(okHttpClient);

        update();

        findViewById(R.id.button_code).setOnClickListener(this);
        mFragmentManager = getSupportFragmentManager();
        // Shows the home tab at start, before any bottom button is clicked; it does not set the
        // first tab's icon or text colour.
        shouwfragment(R.id.home_bottom_button1);
        initLanguage();

        // The `updatedialog` view reappears when the update dialog is cancelled; tapping it checks
        // again for an update and hides itself.
        findViewById(R.id.updatedialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
                findViewById(R.id.updatedialog).setVisibility(View.GONE);
            }
        });

        // Closing hides the view without checking for an update.
        findViewById(R.id.updateclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.updatedialog).setVisibility(View.GONE);
            }
        });

        initBottomButton();
    }

    public void initBottomButton(){
        for(int i = 1 ;i <= 4 ;i++) {
            // Resolves ids by name, so the layout must contain `home_bottom_button1` through
            // `home_bottom_button4`, or `findViewById` returns null and `setOnClickListener`
            // throws.
            int btn = getResources().getIdentifier("home_bottom_button" + i, "id", getPackageName());
              // Copied into a final local so each anonymous listener keeps its own tab number; the
              // loop variable itself can't be captured.
              final int num = i;
              findViewById(btn).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // First resets all four tabs to the `_false` icon and hint colour, then
                      // gives the clicked one the `_true` icon and style colour. For example, a
                      // click on tab 3 leaves tabs 1, 2 and 4 unselected.
                      for(int index = 1 ;index <= 4 ;index++) {
                          int image = getResources().getIdentifier("home_bottom_image" + index, "id", getPackageName());
                          int selectedIcon = getResources().getIdentifier("bottom_icon" + index + "_true", "drawable", getPackageName());
                          int unselectedIcon = getResources().getIdentifier("bottom_icon" + index + "_false", "drawable", getPackageName());
                          int titleid = getResources().getIdentifier("home_bottom_text" + index, "id", getPackageName());

                          ((ImageView) findViewById(image)).setImageResource(unselectedIcon);
                          ((TextView) findViewById(titleid)).setTextColor(getResources().getColor(R.color.colorFontHint));

                          if (index == num) {
                               ((ImageView) findViewById(image)).setImageResource(selectedIcon);
                              ((TextView) findViewById(titleid)).setTextColor(getResources().getColor(R.color.colorFontStyle));
                              // `btn` is the id resolved from "home_bottom_button" + num, so it
                              // equals one of the `R.id.home_bottom_buttonN` cases in
                              // `shouwfragment`.
                              shouwfragment(btn);
                          }
                      }
                  }
              });
        }
    }


    /*
    显示隐藏碎片
     */
    private void shouwfragment(int buttonId){
            // A new transaction is started per switch and kept in the field, because
            // `setFragmentTransaction` adds through that field and not through a parameter.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // Hides every fragment the manager currently holds, not only the four fields, so only
            // the fragment chosen below stays visible after commit.
            hideFragment(mFragmentManager.getFragments(), mFragmentTransaction);
            switch (buttonId){
            case R.id.home_bottom_button1:
                // Each tab fragment is created once on first selection and added to the container;
                // later selections only show the existing instance.
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    setFragmentTransaction(mHomeFragment);
                }else {
                    mFragmentTransaction.show(mHomeFragment);
                }
                break;

            case R.id.home_bottom_button2:
                if (mTranslateFragment == null) {
                    mTranslateFragment = new TranslateFragment();
                    setFragmentTransaction(mTranslateFragment);
                }else {
                    mFragmentTransaction.show(mTranslateFragment);
                }
                break;

            case R.id.home_bottom_button3:
                if (mFoundFragment == null) {
                    mFoundFragment = new FoundFragment();
                    setFragmentTransaction(mFoundFragment);
                }else {
                    mFragmentTransaction.show(mFoundFragment);
                }
                break;

            case R.id.home_bottom_button4:
                    if (mMineFragment == null) {
                        mMineFragment = new MineFragment();
                        setFragmentTransaction(mMineFragment);
                    } else {
                        mFragmentTransaction.show(mMineFragment);
                    }
                    break;


            default:
                break;

            }

        // An id that matches no case still commits, which leaves all fragments hidden.
        mFragmentTransaction.commit();
    }

    /*
    添加碎片
     */
    private void setFragmentTransaction(Fragment f1){
        // All four tabs share `main_framelayout` and are stacked there, with hide and show
        // deciding which one is visible.
        mFragmentTransaction.add(R.id.main_framelayout, f1);
    }

    /*
    隐藏碎片
     */
    private void hideFragment(List<Fragment> fragments, FragmentTransaction mFragmentTransaction) {
        // A null list means nothing to hide; null entries inside the list are skipped as well.
        if (fragments == null) return;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                mFragmentTransaction.hide(fragments.get(i));
            }
        }
    }

    /**
     * Handles only the back key on its down action and consumes it; every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms sets `firstTime`; a second press at 11500 ms gives 1500
            // ≤ 2000 and exits, while one at 12500 ms gives 2500 and shows the toast again.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                showToast(getResources().getString(R.string.toast_exit_again));
                firstTime = System.currentTimeMillis();
            } else {

                Log.e("onKeyDown", "触发了");
                finish();
                // After `finish()`, `System.exit(0)` ends the whole process rather than only
                // leaving this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
      初始化语言
       */
    public void initLanguage() {
        ((TextView) findViewById(R.id.home_bottom_text1)).setText(getResources().getString(R.string.title_home));
        ((TextView) findViewById(R.id.home_bottom_text2)).setText(getResources().getString(R.string.title_notifications));
        ((TextView) findViewById(R.id.home_bottom_text3)).setText(getResources().getString(R.string.title_found));
        ((TextView) findViewById(R.id.home_bottom_text4)).setText(getResources().getString(R.string.title_mine));

        ((TextView) findViewById(R.id.text_code)).setText(getResources().getString(R.string.title_dashboard));
    }

    /**
     * 重写这个改变颜色
     */
    @Override
    protected void setStatusBar() {
            // Overrides the base status-bar handling by passing null as the view argument of
            // `setTransparentForImageViewInFragment`.
            StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * This activity is registered as the click listener only for `button_code`, so every click
     * here comes from that button.
     */
    @Override
    public void onClick(View view) {
        // Logged-in users go to `OneCodeMainActivity` through the inherited `mIntent` field;
        // everyone else is sent to the login screen.
        if (UserUtil.getUser().isLogin()) {
            mIntent = new Intent();
            mIntent.setClass(this, OneCodeMainActivity.class);
            startActivity(mIntent);
        } else {
            skipActivity(LoginActivity.class);
        }
    }

    //版本更新
    public void update() {
            // The request is asynchronous, so `uManager` stays unset until `onSuccess` runs; a
            // failure leaves it unchanged and shows nothing.
            OkHttpUtils.get().url(Const.CHECK_APP).build().execute(new HttpObjectCallback<VersionData>(MainActivity.this) {
                @Override
                public void onSuccess(VersionData versionData,String message) {
                     // A new manager is built on every successful check, replacing the previous
                     // one; the content is prefixed with "" so a null content becomes the text
                     // "null" rather than null.
                     uManager = new UpdateManager(MainActivity.this,versionData.getUrl(),""+versionData.getContent()){
                                     @Override
                                     public void showdown() {
                                         // On Android 6.0 and later, write access to external
                                         // storage is a runtime permission, so the download dialog
                                         // waits for the permission result when access is not yet
                                         // granted.
                                         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                                             if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                 // Request code 111 must match the check in
                                                 // `onRequestPermissionsResult`, which opens the
                                                 // download dialog afterwards.
                                                 ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                                             } else {
                                                 MainActivity.this.uManager.showDownloadDialog();
                                                 MainActivity.this.uManager.update.dismiss();
                                             }
                                         }else{
                                             MainActivity.this.uManager.showDownloadDialog();
                                             MainActivity.this.uManager.update.dismiss();
                                         }
                                     }

                                     @Override
                                     public void cencel() {
                                         // Cancelling the update dialog shows the in-layout
                                         // `updatedialog` view, through which the user can start
                                         // the check again.
                                         MainActivity.this.findViewById(R.id.updatedialog).setVisibility(View.VISIBLE);
                                     }
                                 };
                    try {
                        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // The local `versionCode` is turned into a string so `compareVersion` gets
                        // two strings; `checkUpdateInfo` runs only when that comparison returns
                        // true.
                        if (uManager.compareVersion(versionData.getVersion(), "" + pi.versionCode)) {
                            uManager.checkUpdateInfo();
                       }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                // Failures are ignored, so no error reaches the user.
                @Override
                public void onFail(int i, String s) {

                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 111 is handled; both outcomes open the download dialog and dismiss the
        // update dialog, so the download prompt appears whether or not the permission was granted.
        if (requestCode == 111){
            if (grantResults.length>0&& grantResults[0]==PackageManager.PERMISSION_GRANTED){
                uManager.showDownloadDialog();
                uManager.update.dismiss();
            }else{
                uManager.showDownloadDialog();
                uManager.update.dismiss();
            }
        }

    }

    private void getAppDetailSettingIntent(Context context) {
        context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the tab and code-button labels from resources on every resume, so they match
        // the current resource configuration.
        initLanguage();
    }
}
