/*
 * Checks three custom views built on fresh Robolectric activities: a label's measuring, a
 * touch-state button's clicks and pressed flag, and a search view's search key. Native graphics
 * mode makes text measuring use real fonts, and the label's sizes depend on that.
 */
package cn.calnevan.ybbwidgetlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.calnevan.ybbwidgetlibrary.impl.SearchListener;
import cn.calnevan.ybbwidgetlibrary.waiget.DynamicColorLabel;
import cn.calnevan.ybbwidgetlibrary.waiget.ShapeTextCornerBgView;
import cn.calnevan.ybbwidgetlibrary.waiget.YbbSearchView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetLibraryTest {

    /**
     * Builds a new activity and takes it through create, start and resume, so each view gets its
     * own host.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Dispatches one event of the given action at (10, 10), with its down time and event time both
     * set to now.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void aLabelTakesItsTextsSizeWhereTheParentSetsNoneAndKeepsWithinAnUpperBound() {
        DynamicColorLabel label = new DynamicColorLabel(activity(), Robolectric.buildAttributeSet()
                .addAttribute(cn.calnevan.asean.R.attr.ctvText, "新开通").addAttribute(cn.calnevan.asean.R.attr.ctvTextSize, "12sp").build());
        // With no bound from the parent, the label chooses its size from its text and text size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        label.measure(unspecified, unspecified);
        assertTrue(label.getMeasuredWidth() + "x" + label.getMeasuredHeight(), label.getMeasuredWidth() > 0 && label.getMeasuredHeight() > 0);
        int small = View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.AT_MOST);
        label.measure(small, small);
        // An AT_MOST bound of 4 pixels caps both sides, so the 12sp text cannot push the label
        // past it.
        assertEquals("4x4", label.getMeasuredWidth() + "x" + label.getMeasuredHeight());
    }

    @Test
    public void aButtonWithATouchStateClicksOnlyWhenEnabledAndAnEndedGestureLetsGoOfItsPress() throws Exception {
        // Turns on touch-state handling, which tracks a press in the private isCurrentOnTouch
        // flag.
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(cn.calnevan.asean.R.attr.appHasTouchState, "true").build();
        ShapeTextCornerBgView button = new ShapeTextCornerBgView(activity(), attributes);
        List<View> clicks = new ArrayList<>();
        button.setOnClickListener(clicks::add);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(1, clicks.size());
        button.setEnabled(false);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // The disabled button receives the same down and up but adds no click.
        assertEquals(1, clicks.size());

        button.setEnabled(true);
        java.lang.reflect.Field pressed = ShapeTextCornerBgView.class.getDeclaredField("isCurrentOnTouch");
        pressed.setAccessible(true);
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(pressed.getBoolean(button));
        // A cancelled gesture ends without a click, and the flag must still drop back to false
        // rather than stay pressed.
        touch(button, MotionEvent.ACTION_CANCEL);
        assertFalse(pressed.getBoolean(button));
    }

    @Test
    public void theSearchKeySearchesFromAThemedContextToo() {
        // The view's context is a theme wrapper around the activity, not the activity itself, and
        // the search must work from it too.
        YbbSearchView search = new YbbSearchView(new ContextThemeWrapper(activity(), android.R.style.Theme_DeviceDefault));
        List<String> searched = new ArrayList<>();
        search.setSearchListener(new SearchListener() {
            @Override
            public void begainSearch(String keyword, boolean isFinal) {
                // Only final searches are recorded.
                if (isFinal) {
                    searched.add(keyword);
                }
            }

            @Override
            public void showEmptySearchResult() {
            }
        });
        search.setText("地铁");
        // Calls the editor action directly with no key event; a return of true means the search
        // key was consumed.
        assertTrue(search.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null));
        assertEquals("[地铁]", searched.toString());
    }
}
