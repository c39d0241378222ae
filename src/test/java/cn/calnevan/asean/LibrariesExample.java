/*
 * Makes library calls directly inside a Robolectric MainActivity and prints what each one returns
 * rather than asserting it. It covers routing, the password and phone helpers, push-account
 * binding and the visit trace log from the frame library, and screen metrics, a toast and an alert
 * dialog from the widget and utils libraries. It also covers shared-preference storage and image
 * loading from the shared test server, and an SM3 digest and an SM2 sign/verify round trip. The
 * class runs in native graphics mode.
 */
package cn.calnevan.asean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.core.security.crypto.sm.Sm3Digest;
import com.calnevan.ybbnetlibrary.comm.SharePreferenceHelper;
import com.calnevan.ybbnetlibrary.imageloader.ImageHelper;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.robolectric.Robolectric;


import cn.calnevan.asean.qrcode.build.sm2.SM2KeyPair;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.ybbframelibrary.alipush.AliPushServiceAgency;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.router.YbbRouter;
import cn.calnevan.ybbframelibrary.trace.TraceLog;
import cn.calnevan.ybbutilslibrary.commTools.DroidUtils;
import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;
import cn.calnevan.ybbwidgetlibrary.waiget.YbbToast;

/**
 * The calls of the shipped libraries that no screen makes, as a caller makes them:
 * `mvn -B test -Dtest=LibrariesExample`. Each prints what it gave.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LibrariesExample extends AppTest {

    @Test
    public void frameLibrary() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YbbRouter.open(activity, "SubwayHome");
        // getNextStartedActivity pops the intent that the router started, so the short class name
        // shows which screen the route name reached.
        System.out.println("router ybb://SubwayHome opens " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        System.out.println("password abcd1234 passes the rule: " + CommUtils.mathesPwd("abcd1234") + ", masked phone " + CommUtils.reSetPhoneNo("13800001111"));
        AliPushServiceAgency.bindAccount("u-1");
        System.out.println("push account bound: " + PushServiceFactory.getCloudPushService().getAccount());
        AliPushServiceAgency.unBindAccount();
        // Read back from the same push service after unbinding, so the two prints show the account
        // before and after.
        System.out.println("push account after unbind: " + PushServiceFactory.getCloudPushService().getAccount());
        TraceLog.shareTraceLog().savePackageFile(activity, "visit|MainActivity|" + System.currentTimeMillis() + "\n");
        // Gives the log write 300 ms before the files directory is listed for TraceLog_ files.
        Ui.settle(300);
        for (java.io.File log : activity.getFilesDir().listFiles((dir, name) -> name.startsWith("TraceLog_"))) {
            System.out.println("visit log kept in " + log.getName() + ": " + log.length() + " bytes");
        }
    }

    @Test
    public void utilsAndWidgetLibraries() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // dp2px scales by the Robolectric display density, so the 10dp figure varies with the
        // configured screen.
        System.out.println("screen " + DroidUtils.getScreenWidth(activity) + ", 10dp = " + DensityUtils.dp2px(activity, 10) + "px");
        YbbToast.showSuccessMsg("保存成功", activity);
        YbbToast.showAlert(activity, "提示", "已保存");
        // ShadowDialog.getLatestDialog returns the alert that showAlert just built.
        System.out.println("alert showing: " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void netLibrary() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharePreferenceHelper.getInstance(activity).setVauleByString("city", "南宁");
        // Reads back through a fresh getInstance call, so the value comes from the stored
        // preferences and not from a local variable.
        System.out.println("stored value: " + SharePreferenceHelper.getInstance(activity).getValueByStringName("city"));
        ImageView image = new ImageView(activity);
        // Gives the detached view a 96x96 frame, so the image loader has target bounds without a
        // parent layout.
        image.layout(0, 0, 96, 96);
        ImageHelper.getInstance(activity).displayImage(Server.get().url() + "/images/sample.png", image);
        // Waits up to two seconds for the download from the test server before checking whether a
        // drawable was set.
        Ui.settle(2000);
        System.out.println("image shown: " + (image.getDrawable() != null));
    }

    @Test
    public void cryptoHelpers() {
        Sm3Digest sm3 = new Sm3Digest();
        byte[] abc = "abc".getBytes();
        sm3.update(abc, 0, abc.length);
        // SM3 yields a 256-bit digest, hence 32 bytes, which doFinal writes from offset 0.
        byte[] digest = new byte[32];
        sm3.doFinal(digest, 0);
        System.out.println("SM3(abc) = " + Hex.toHexString(digest));
        SM2KeyPair keys = new SM2KeyPair();
        keys.generateKeyPair();
        // Signs with the freshly generated private key and verifies with the matching public key,
        // so the print shows whether the pair round-trips.
        byte[] signature = keys.sign(abc, keys.getPublicKey(), keys.getPrivateKey());
        System.out.println("SM2 signature " + Hex.toHexString(signature) + " verifies: " + keys.verify(abc, signature, keys.getPublicKey()));
    }
}
