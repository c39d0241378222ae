/*
 * Loads banner adverts for the QR code home screen into the activity's banner view. The
 * constructor sizes the banner for the screen shape and sets a placeholder background.
 * setBannerData then requests the banner list, picks the image path matching that shape for each
 * entry, and starts auto-play with a page indicator. The binding is held weakly, and both network
 * callbacks return early once it is gone.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.calnevan.asean.R;
import cn.calnevan.asean.databinding.ActivityOneCodeMainBinding;
import cn.calnevan.asean.qrcode.build.GlideImageLoader;
import cn.calnevan.asean.qrcode.build.IAppHttp;
import cn.calnevan.asean.qrcode.models.MedicalBannerModel;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.trace.TraceLog;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;
import cn.calnevan.ybbwidgetlibrary.waiget.coverflow.core.ViewPagerIndicator;

import com.calnevan.ybbnetlibrary.net.BaseCallBack;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OneCodeAdPresenter {
    private WeakReference<ActivityOneCodeMainBinding> wBinding;
    /**
     * Decided once in the constructor and reused by setBannerData to choose between img16_9Path
     * and img19_9Path.
     */
    private boolean isRatio16_9;

    /**
     * Expects a live binding, since it dereferences wBinding without a null check.
     */
    public OneCodeAdPresenter(ActivityOneCodeMainBinding binding) {
        wBinding = new WeakReference<>(binding);
        ConstraintLayout.LayoutParams lp = ((ConstraintLayout.LayoutParams)wBinding.get().banner.getLayoutParams());

        isRatio16_9 = DensityUtils.isRatio16_9(wBinding.get().getRoot().getContext());
        // 16:9 screens get the 180:375 ratio and the one_code_ad_bg placeholder; other screens get
        // 360:540 and one_code_ad_bg_max. Both ratios keep the "w," prefix, so ConstraintLayout
        // derives the width from the height.
        if (isRatio16_9) {
            lp.dimensionRatio = "w,180:375";
            wBinding.get().banner.setBackgroundResource(R.mipmap.one_code_ad_bg);
        } else {
            lp.dimensionRatio = "w,360:540";
            wBinding.get().banner.setBackgroundResource(R.mipmap.one_code_ad_bg_max);
        }
        // Setting the edited params again makes the banner lay out with the new ratio.
        wBinding.get().banner.setLayoutParams(lp);
    }

    /**
     * Returns at once if the binding is gone. Results arrive later in the callbacks below, so the
     * binding is checked again there.
     */
    public void setBannerData() {
        if (wBinding == null || wBinding.get() == null) return;

        IAppHttp appHttp = RetrofitHttpUtil.getInstance().getNetApi(IAppHttp.class);

        appHttp.queryHealthCardBannerData("qrcodehome")
                .enqueue(new BaseCallBack<List<MedicalBannerModel>>(wBinding.get().getRoot().getContext()) {
                    @Override
                    protected void showError(ResponseInfo<List<MedicalBannerModel>> response) {
                        // A null response is ignored. Otherwise the code, result, message and data
                        // are logged, and the server's message is shown as a toast.
                        if (wBinding == null || wBinding.get() == null || response == null) return;
                        TraceLog.shareTraceLog().showError(response.getCode()+response.getResult()
                                +response.getMessage() + String.valueOf(response.getData()));
                        IconToast.showInfoMsg(response.getMessage(), wBinding.get().getRoot().getContext());
                    }

                    @Override
                    protected void parseDestInfo(List<MedicalBannerModel> response) {
                       try {
                           if (wBinding == null || wBinding.get() == null || response == null
                                   || response.size() <= 0) return;
                           // Only the first entry's bgColor is used, and only when it starts with
                           // '#'. A value Color.parseColor rejects, such as "#12", throws into the
                           // outer catch, which skips the rest of the banner setup.
                           if (!TextUtils.isEmpty(response.get(0).bgColor) && response.get(0).bgColor.startsWith("#")) {
                               wBinding.get().getRoot().setBackgroundColor(Color.parseColor(response.get(0).bgColor));
                           }

                           // One path is added per entry even when it is empty, so banner page i
                           // lines up with response.get(i) in the click listener below.
                           List<String> imglist = new ArrayList<>();
                           for (MedicalBannerModel medicalBannerModel : response) {
                               if (isRatio16_9) {
                                   imglist.add(medicalBannerModel.img16_9Path);
                                   // The placeholder is cleared as soon as any entry has an image
                                   // for this screen shape, and stays only if all paths are empty.
                                   // For example, 16:9 paths that are empty, set, empty give three
                                   // pages with the placeholder cleared.
                                   if (!TextUtils.isEmpty(medicalBannerModel.img16_9Path)) {
                                       wBinding.get().banner.setBackgroundResource(0);
                                   }
                               } else {
                                   imglist.add(medicalBannerModel.img19_9Path);
                                   if (!TextUtils.isEmpty(medicalBannerModel.img19_9Path)) {
                                       wBinding.get().banner.setBackgroundResource(0);
                                   }
                               }
                           }


                           //设置图片集合
                           wBinding.get().banner.setImageLoader(new GlideImageLoader());
                           wBinding.get().banner.setImages(imglist);

                           //设置自动轮播
                           wBinding.get().banner.isAutoPlay(true);
                           wBinding.get().banner.setOnBannerListener(i -> CommUtils.loadWebPage(wBinding.get().getRoot().getContext(), response.get(i).toApplyNew()));
                           //设置轮播时间
                           wBinding.get().banner.setDelayTime(5000);
                           //banner设置方法全部调用完毕时最后调用
                           wBinding.get().banner.start();

                           // Sized from imglist, so the indicator has one item per entry,
                           // including entries with empty paths.
                           ViewPagerIndicator indicator = ViewPagerIndicator.build(wBinding.get().getRoot().getContext()
                                   , wBinding.get().banner, 2.0f, 10);
                           indicator.setItemCount(imglist.size());

                           wBinding.get().banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                               @Override
                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                               }

                               @Override
                               public void onPageSelected(int position) {
                                   // Only the selected position is forwarded, with offset 0, so
                                   // the indicator jumps between items rather than following the
                                   // scroll.
                                   indicator.setPositionAndOffset(position, 0);
                               }

                               @Override
                               public void onPageScrollStateChanged(int state) {

                               }
                           });
                       }catch (Exception e){

                       }
                    }
                });



    }
}
