/*
 * Runs the app's layout resources under Robolectric. The first test lists every XML file in the
 * source layout folder, resolves each name to a layout id and inflates it. The second inflates a
 * fixed list of data-binding layouts through DataBindingUtil and checks that every public View
 * field of each generated binding is filled. Both tests first set up MainActivity so that
 * inflation has a real activity context and theme.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.calnevan.asean.support.AppTest;

public class LayoutsTest extends AppTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory, so the test only finds the folder when
        // run from the module root; list() gives bare names such as "activity_subway_home.xml".
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            // The FrameLayout parent only supplies layout params, and attachToRoot is false, so
            // nothing is added to it.
            assertNotNull(name, inflater.inflate(id, new FrameLayout(activity), false));
        }
        // Checked after the loop, so adding or removing a layout file fails here even when every
        // file inflates; the count must track the folder.
        assertEquals(68, files.length);
    }

    @Test
    public void eachBindingLayoutBindsEveryView() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] layouts = {"activity_more_channel", "activity_one_code_main", "activity_one_code_order_list", "activity_pay_channel", "activity_subway_guide",
                "activity_subway_home", "activity_subway_pay_result", "activity_subway_qrcode_order_details", "activity_sweep_code_result", "include_top_title"};
        for (String name : layouts) {
            // The id is read reflectively from R.layout, so a name with no generated constant
            // throws NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), id, null, false);
            assertNotNull(name, binding);
            // Proves the binding is registered on its root view, which DataBindingUtil.getBinding
            // looks up.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
            // The generated binding class is a subclass of the binding type that declares the
            // public view fields, so the fields are read from getSuperclass().
            for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
