/*
 * Checks that HeaderGridView stretches a header across a whole two-column row. It also checks
 * which position an item click reports for a cell below that header. The grid is measured and laid
 * out by hand, and the click is made through performItemClick with the grid's own position and id
 * for the cell.
 */
package com.pritazo.renind.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderGridViewTest {

    @Test
    public void tappedItemUnderAFullWidthHeaderComesWithThePositionTheCallerCountsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderGridView grid = new HeaderGridView(activity);
        // Two columns, so a full-width header takes two position slots.
        grid.setNumColumns(2);
        final int[] clicked = {-1};
        final Object[] item = {null};
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
                item[0] = parent.getItemAtPosition(position);
            }
        });
        TextView header = new TextView(activity);
        header.setText("header");
        header.setHeight(120);
        grid.addHeaderView(header);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        // The adapter is set after the header is added, and items are added only after the grid is
        // on screen; the adapter's change notice then refills it.
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        adapter.addAll("c0", "c1", "c2", "c3", "c4");
        // An explicit 480×800 measure and layout creates the child views without a real frame;
        // each column is 240 wide.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // the header fills its whole row, and the caller takes 2 off a tapped position
        assertEquals(480, header.getWidth());
        View shown = null;
        // Find the cell for "c3" among the views that were actually laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof TextView && "c3".equals(((TextView) child).getText().toString())) {
                shown = child;
            }
        }
        int position = grid.getPositionForView(shown);
        grid.performItemClick(shown, position, grid.getItemIdAtPosition(position));
        // "c3" is adapter index 3, and the header row adds 2, so the listener receives 5;
        // getItemAtPosition(5) still maps back to "c3".
        assertEquals(3 + 2, clicked[0]);
        assertEquals("c3", item[0]);
    }
}
