/*
 * Switches the QR code area of the one-code screen between its normal state and three hint states:
 * a pay prompt, a ban notice and a plain message. Each hint method hides the top hint, shows the
 * hint icon and text, sets up or hides the action button, hides refresh, and swaps the QR image
 * for a placeholder resource. removeStationInfoiView restores the top hint and refresh but leaves
 * the QR image untouched. The binding is held weakly, so each method returns early once it is
 * gone.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.databinding.ActivityOneCodeMainBinding;
import cn.calnevan.asean.qrcode.view.OneCodeOrderListActivity;
import cn.calnevan.ybbframelibrary.comm.IconToast;

import java.lang.ref.WeakReference;

public class OneCodeAlertPresenter {
    private WeakReference<ActivityOneCodeMainBinding> wBinding;

    public OneCodeAlertPresenter(ActivityOneCodeMainBinding binding) {
        wBinding = new WeakReference<>(binding);
    }

    interface OneCodeAlertListener {
        void onChangeSceneState(boolean onlyShowOrderList);
        void onComplete();
    }

    private OneCodeAlertListener listener;

    public void setListener(OneCodeAlertListener listener) {
        this.listener = listener;
    }

    /**
     * strUID is shown as the hint text, and the button, labelled from R.string.code_gopay, opens
     * the subway QR code order list.
     */
    public void showPay(String strUID) {
        try {
            if (wBinding.get() == null) return;

            wBinding.get().qrHintTopTxt.setVisibility(View.INVISIBLE);
            wBinding.get().qrHintTopIcon.setVisibility(View.INVISIBLE);
            wBinding.get().qrHintIcon.setVisibility(View.VISIBLE);
            wBinding.get().qrHintTxt.setVisibility(View.VISIBLE);
            wBinding.get().qrHintTxt.setText(strUID);
            wBinding.get().qrHintBtn.setVisibility(View.VISIBLE);
            wBinding.get().qrHintBtn.setText(wBinding.get().getRoot().getContext().getResources().getString(R.string.code_gopay));
            wBinding.get().qrHintBtn.setOnClickListener(v -> {
                OneCodeOrderListActivity.intentSubwayQRCodeOrderList(wBinding.get().getRoot().getContext());
            });
            wBinding.get().qrRefresh.setVisibility(View.INVISIBLE);

            // removeStationInfoiView does not restore this image, so whoever leaves the hint state
            // must redraw the QR code.
            wBinding.get().ocQrcodeImg.setImageResource(R.mipmap.one_code_qr_ground_glass);
        }catch (Exception ignore) {
            // On any exception the views are reset to the default layout instead of being left
            // half switched.
            removeStationInfoiView();
        }
    }

    public void showBan(String strUID) {
        try {
            if (wBinding.get() == null) return;

            wBinding.get().qrHintTopTxt.setVisibility(View.INVISIBLE);
            wBinding.get().qrHintTopIcon.setVisibility(View.INVISIBLE);
            wBinding.get().qrHintIcon.setVisibility(View.VISIBLE);
            wBinding.get().qrHintTxt.setVisibility(View.VISIBLE);
            wBinding.get().qrHintTxt.setText(strUID);
            wBinding.get().qrHintBtn.setVisibility(View.VISIBLE);
            wBinding.get().qrHintBtn.setText("查看帮助");
            // Here the button opens a help alert with fixed rules text instead of navigating.
            wBinding.get().qrHintBtn.setOnClickListener(v -> {
                // The text separates its lines with <br> tags: three escalating restriction
                // periods for repeated misuse, then a contact note.
                String noticeString = "用户若存在多次违规使用二维码的情况，系统会限制身份二维码的使用，规则如下：<br>（1）首次违规，3天内不可使用身份二维码；<br>（2）第二次违规，15天内不可使用身份二维码；<br>（3）第三次违规，永久限制身份二维码使用。<br><br>若有疑问，请联系客服。<br><br>以上规则最终解释权由某示例机构所有。";
                IconToast.showAlert(v.getContext(), "帮助说明", noticeString, true);
            });
            wBinding.get().qrRefresh.setVisibility(View.INVISIBLE);

            wBinding.get().ocQrcodeImg.setImageResource(R.mipmap.one_code_qr_ground_glass);
        }catch (Exception ignore) {
            removeStationInfoiView();
        }
    }

    /**
     * Restores the default layout. The top hint and refresh become visible, while the hint icon,
     * text and button go GONE so they take no space.
     */
    public void removeStationInfoiView() {
        try {
            if (wBinding.get() == null) return;

            wBinding.get().qrHintTopTxt.setVisibility(View.VISIBLE);
            wBinding.get().qrHintTopIcon.setVisibility(View.VISIBLE);
            wBinding.get().qrHintIcon.setVisibility(View.GONE);
            wBinding.get().qrHintTxt.setVisibility(View.GONE);
            wBinding.get().qrHintBtn.setVisibility(View.GONE);
            wBinding.get().qrRefresh.setVisibility(View.VISIBLE);
        }catch (Exception ignore) {

        }
    }

    /**
     * Same hint layout as showPay but with no try/catch. The button is INVISIBLE, so it keeps its
     * space but cannot be tapped.
     */
    public void showMessge(String message) {
        if (wBinding.get() == null) return;

        wBinding.get().qrHintTopTxt.setVisibility(View.INVISIBLE);
        wBinding.get().qrHintTopIcon.setVisibility(View.INVISIBLE);
        wBinding.get().qrHintIcon.setVisibility(View.VISIBLE);
        wBinding.get().qrHintTxt.setVisibility(View.VISIBLE);
        wBinding.get().qrHintTxt.setText(message);
        wBinding.get().qrHintBtn.setVisibility(View.INVISIBLE);
        wBinding.get().qrRefresh.setVisibility(View.INVISIBLE);

        wBinding.get().ocQrcodeImg.setImageResource(R.mipmap.one_code_qr_ground_glass);
    }
}
