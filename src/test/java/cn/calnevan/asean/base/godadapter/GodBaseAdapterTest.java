/*
 * Robolectric tests of GodBaseAdapter inside a real RecyclerView. adapterOf builds an adapter over
 * Row items: its onBind only tags the title view, and its click callback records "position name"
 * into clicked. It then attaches the adapter with a LinearLayoutManager and lays the list out.
 * Each test changes the adapter (header, one-choice mode, added rows) and calls layout() again
 * before looking up holders, because findViewHolderForAdapterPosition only finds holders for
 * positions that have been laid out.
 */
package cn.calnevan.asean.base.godadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.calnevan.asean.R;

@RunWith(RobolectricTestRunner.class)
public class GodBaseAdapterTest {

    /**
     * The tag set in onBind names this field, and the first test expects the title of Row("a") to
     * read "a", so renaming the field would break that binding.
     */
    public static class Row {
        final String name;

        Row(String name) {
            this.name = name;
        }
    }

    /**
     * JUnit makes a new test instance per test, so every test gets its own activity, list and
     * click log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);
    /**
     * Filled only by the click callback; tests compare its toString, e.g. "[0 a, 2 c]".
     */
    private final List<String> clicked = new ArrayList<>();

    private GodBaseAdapter<Row> adapterOf(String... names) {
        List<Row> rows = new ArrayList<>();
        for (String name : names) {
            rows.add(new Row(name));
        }
        GodBaseAdapter<Row> adapter = new GodBaseAdapter<Row>(R.layout.item_news, rows) {
            @Override
            public void onBind(GodViewHolder holder, int position, Row row) {
                // the title shows the row's "name" field through its tag
                holder.getView(R.id.title).setTag("name");
            }

            @Override
            public void OnItemClickListener(View v, int position, Row row) {
                // The position here is the index in the data, not the adapter position: under a
                // header, a tap on adapter position 1 records "0 a".
                clicked.add(position + " " + row.name);
            }
        };
        // Attaching the adapter and laying out here means the holders for the first rows exist as
        // soon as adapterOf returns.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout();
        return adapter;
    }

    private void layout() {
        // Exact 720x1280 specs give the list a real size, so a LinearLayoutManager lays out enough
        // rows to cover it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private String title(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless layout() ran after the last change.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void eachRowShowsItsOwnFields() {
        GodBaseAdapter<Row> adapter = adapterOf("a", "b", "c");
        adapter.notifyGodDataSetChanged();
        // The layout after notifyGodDataSetChanged rebinds the rows before their titles are read.
        layout();
        assertEquals("a b c", title(0) + " " + title(1) + " " + title(2));
    }

    @Test
    public void underAHeaderATapGivesTheTappedRowAndSelectsIt() {
        GodBaseAdapter<Row> adapter = adapterOf("a", "b", "c");
        adapter.setOneChoice(true);
        // The header takes adapter position 0, shifting rows by one: position 1 is "a" and
        // position 3 is "c".
        adapter.setHeaderView(new TextView(activity));
        layout();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("[0 a, 2 c]", clicked.toString());
        // The choice index is the data index 2, not adapter position 3, and the second tap
        // replaced the first.
        assertEquals(2, adapter.getOptindex());
    }

    @Test
    public void aHeaderIsReplacedAndTakenAwayAndChosenRowsGrowWithTheList() {
        GodBaseAdapter<Row> adapter = adapterOf("a", "b");
        adapter.setHeaderView(new TextView(activity));
        layout();
        TextView second = new TextView(activity);
        // Replacing the header must show the new view itself at position 0, not a copy or the old
        // one.
        adapter.setHeaderView(second);
        layout();
        assertSame(second, list.findViewHolderForAdapterPosition(0).itemView);
        adapter.setHeaderView(null);
        layout();
        // With the header set to null, position 0 holds a normal row again.
        assertEquals(GodBaseAdapter.TYPE_NORMAL, list.findViewHolderForAdapterPosition(0).getItemViewType());

        adapter.setOneChoice(true);
        // add and addAll append to give five rows, a to e. With no header, adapter position 4 is
        // "e", and the choice index 4 shows that selection covers rows added after the adapter was
        // built.
        adapter.add(new Row("c"));
        adapter.addAll(Arrays.asList(new Row("d"), new Row("e")));
        layout();
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("[4 e]", clicked.toString());
        assertEquals(4, adapter.getOptindex());
    }
}
