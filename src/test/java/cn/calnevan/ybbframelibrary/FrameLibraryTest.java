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
import org.robolectric.android.controller.ActivityController;

import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.mvp.base.BaseMvpActivity;
import cn.calnevan.ybbframelibrary.mvp.base.BaseMvpActivity_MembersInjector;
import cn.calnevan.ybbframelibrary.mvp.base.BaseMvpPresenter;
import cn.calnevan.ybbframelibrary.mvp.i.IView;

@RunWith(RobolectricTestRunner.class)
public class FrameLibraryTest {

    public static class ShowPresenter extends BaseMvpPresenter<IView, Object> {
        IView view() {
            return baseView;
        }
    }

    /** A screen of the MVP layer, its presenter injected as Dagger's generated injector does. */
    public static class ShowActivity extends BaseMvpActivity<ShowPresenter> {
        static final ShowPresenter PRESENTER = new ShowPresenter();

        @Override
        protected void onPresenterInject() {
            BaseMvpActivity_MembersInjector.create(() -> PRESENTER).injectMembers(this);
        }
    }

    @Test
    public void theMvpScreenGetsItsPresenterInjectedAttachedAndDetached() {
        ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class).setup();
        assertSame(controller.get(), ShowActivity.PRESENTER.view());
        assertSame(controller.get(), ShowActivity.PRESENTER.getContext());
        controller.destroy();
        assertNull(ShowActivity.PRESENTER.view());
    }

    @Test
    public void passwordsNeedEightToSixteenMixedCharacters() {
        assertTrue(CommUtils.mathesPwd("abcd1234"));
        assertTrue(CommUtils.mathesPwd("a!b@c#d$"));
        assertFalse(CommUtils.mathesPwd("abcdefgh"));
        assertFalse(CommUtils.mathesPwd("12345678"));
        assertFalse(CommUtils.mathesPwd("!@#$%^&*"));
        assertFalse(CommUtils.mathesPwd("abc123"));
        assertFalse(CommUtils.mathesPwd("abcd1234abcd12345"));
        assertFalse(CommUtils.mathesPwd("abcd 1234"));
        assertFalse(CommUtils.mathesPwd("密码abcd1234"));
        assertTrue(CommUtils.checkSameChars("aaaa"));
        assertFalse(CommUtils.checkSameChars("aaab"));
    }

    @Test
    public void phonesIdCardsAndNamesAreMasked() {
        assertEquals("138****1111", CommUtils.reSetPhoneNo(" 13800001111 "));
        assertEquals("", CommUtils.reSetPhoneNo("1234567"));
        assertEquals("45010**********12X", CommUtils.reSetIdCardNo("45010219900101012X"));
        assertNull(CommUtils.reSetIdCardNo("12345678"));
        assertEquals("*三", CommUtils.reName("张三"));
    }
}
