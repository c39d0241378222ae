/*
 * Robolectric tests of the frame library. They cover the MVP screen lifecycle with a presenter
 * injected through Dagger's generated MembersInjector, and a progress dialog that must close with
 * its screen. They also cover app status, clearing cached services, and a Parcel round trip of
 * ApplyNew. Further tests check decryption of the older encrypted form, and CommUtils' password
 * and masking rules, each checked case by case against fixed inputs.
 */
package cn.calnevan.ybbframelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.comm.commTools.NetCacheUtils;
import cn.calnevan.ybbframelibrary.models.ApplyData;
import cn.calnevan.ybbframelibrary.models.ApplyNew;
import cn.calnevan.ybbframelibrary.mvp.base.BaseMvpActivity;
import cn.calnevan.ybbframelibrary.mvp.base.BaseMvpActivity_MembersInjector;
import cn.calnevan.ybbframelibrary.mvp.base.BaseMvpPresenter;
import cn.calnevan.ybbframelibrary.mvp.i.IView;
import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.Base64Encoder;
import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;

@RunWith(RobolectricTestRunner.class)
public class FrameLibraryTest {

    /**
     * view() exposes the inherited baseView, so tests can see the attach on setup and the detach
     * on destroy.
     */
    public static class ShowPresenter extends BaseMvpPresenter<IView, Object> {
        IView view() {
            return baseView;
        }
    }

    /** A screen of the MVP layer, its presenter injected as Dagger's generated injector does. */
    public static class ShowActivity extends BaseMvpActivity<ShowPresenter> {
        /**
         * One static presenter shared by every ShowActivity, so the test reads the same instance
         * the injector handed over.
         */
        static final ShowPresenter PRESENTER = new ShowPresenter();

        @Override
        protected void onPresenterInject() {
            // The provider lambda always returns PRESENTER; injectMembers sets it on this activity
            // in the base class's injection hook.
            BaseMvpActivity_MembersInjector.create(() -> PRESENTER).injectMembers(this);
        }
    }

    @Test
    public void theMvpScreenGetsItsPresenterInjectedAttachedAndDetached() {
        ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class).setup();
        // After setup, both the attached view and the presenter's context must be the activity
        // itself.
        assertSame(controller.get(), ShowActivity.PRESENTER.view());
        assertSame(controller.get(), ShowActivity.PRESENTER.getContext());
        controller.destroy();
        // After destroy, the presenter must drop its view.
        assertNull(ShowActivity.PRESENTER.view());
    }

    @Test
    public void aScreenClosedWhileItsProgressShowsTakesTheDialogAlong() {
        ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class).setup();
        controller.get().showProgressDialog("加载中");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
        // Destroying the screen must dismiss the dialog it showed; the latest dialog is the one
        // from showProgressDialog.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAppsStatusIsOtherWhenNoTaskIsVisible() {
        // Under Robolectric no task of the package is visible, and that case must read as status
        // 3.
        assertEquals(3, YbbFrameContext.shareSingle().getAppSatus(RuntimeEnvironment.getApplication(), "cn.calnevan.asean"));
    }

    @Test
    public void cachedServicesAreClearedAndAnAppKeepsItsIdLoginAndCertificationInAParcel() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        NetCacheUtils.getInstance().cacheApplyJsonResult(context, "services", new ApplyData());
        assertTrue(NetCacheUtils.getInstance().getCacheApplyJsonResult(context, "services") != null);
        // Clearing the "services" key makes the next read return null rather than the cached
        // ApplyData.
        NetCacheUtils.getInstance().clearCacheApplyJsonResult(context, "services");
        assertNull(NetCacheUtils.getInstance().getCacheApplyJsonResult(context, "services"));

        ApplyNew app = new ApplyNew();
        app.setAppId("bus");
        app.setLoginFlag(1);
        app.setRealCert(1);
        app.isTitle = true;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinding to 0 is required; without it createFromParcel would start reading after the
        // written data.
        parcel.setDataPosition(0);
        ApplyNew passed = ApplyNew.CREATOR.createFromParcel(parcel);
        // All four fields, including the public isTitle, must survive writeToParcel and CREATOR.
        assertEquals("bus 1 1 true", passed.getAppId() + " " + passed.getLoginFlag() + " " + passed.getRealCert() + " " + passed.isTitle);
    }

    @Test
    public void dataKeptInTheOlderFormIsStillRead() throws Exception {
        EncryptionTool tool = EncryptionTool.shareEncryptionTool(RuntimeEnvironment.getApplication());
        // The private encrypt(byte[]) gives the older form, whose bytes are Base64-encoded here,
        // and the public decrypt must still read it.
        java.lang.reflect.Method older = EncryptionTool.class.getDeclaredMethod("encrypt", byte[].class);
        older.setAccessible(true);
        String kept = Base64Encoder.encode((byte[]) older.invoke(tool, "{\"loginAccount\":\"13800001111\"}".getBytes()));
        assertEquals("{\"loginAccount\":\"13800001111\"}", tool.decrypt(kept));
        assertEquals("{\"city\":\"南宁\"}", tool.decrypt(tool.encrypt("{\"city\":\"南宁\"}")));
    }

    @Test
    public void passwordsNeedEightToSixteenMixedCharacters() {
        // The cases show the rule: 8 to 16 characters, mixing letters with digits or symbols. A
        // single class, 6 or 17 characters, a space or a Chinese character is rejected.
        assertTrue(CommUtils.mathesPwd("abcd1234"));
        assertTrue(CommUtils.mathesPwd("a!b@c#d$"));
        assertFalse(CommUtils.mathesPwd("abcdefgh"));
        assertFalse(CommUtils.mathesPwd("12345678"));
        assertFalse(CommUtils.mathesPwd("!@#$%^&*"));
        assertFalse(CommUtils.mathesPwd("abc123"));
        assertFalse(CommUtils.mathesPwd("abcd1234abcd12345"));
        assertFalse(CommUtils.mathesPwd("abcd 1234"));
        assertFalse(CommUtils.mathesPwd("密码abcd1234"));
        // checkSameChars is true only when every character is the same.
        assertTrue(CommUtils.checkSameChars("aaaa"));
        assertFalse(CommUtils.checkSameChars("aaab"));
    }

    @Test
    public void phonesIdCardsAndNamesAreMasked() {
        // The 11-digit number is trimmed, and its first 3 and last 4 digits are kept. A 7-digit
        // input gives "".
        assertEquals("138****1111", CommUtils.reSetPhoneNo(" 13800001111 "));
        assertEquals("", CommUtils.reSetPhoneNo("1234567"));
        // The 18-character ID keeps its first 5 and last 3 characters with 10 stars between them;
        // an 8-character input gives null.
        assertEquals("45010**********12X", CommUtils.reSetIdCardNo("45010219900101012X"));
        assertNull(CommUtils.reSetIdCardNo("12345678"));
        // For a two-character name, the first character is masked.
        assertEquals("*三", CommUtils.reName("张三"));
    }
}
