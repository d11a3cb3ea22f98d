/*
 * Wraps whatever adapter the caller sets in a HeaderAdapter that puts header rows in front of the
 * caller's positions. Each header is boxed in a HeaderRowLayout measured to the grid's full inner
 * width, and the other cells of its row are invisible RowFillers as tall as the header. The view
 * and the adapter share one header list, so either call order works: headers added before
 * setAdapter are picked up by it, and later ones trigger a refresh.
 */
package com.pritazo.renind.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows above its items. Each header fills a whole row, so it takes
 * numColumns positions: with 2 columns and one header, the first item is at position 2.
 */
public class HeaderGridView extends GridView {

    private final List<View> headerViews = new ArrayList<>();

    /**
     * Null until setAdapter; replaced on each call.
     */
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a row at the top, below the headers already added.
     */
    public void addHeaderView(View view) {
        FrameLayout row = new HeaderRowLayout(getContext());
        row.addView(view);
        headerViews.add(row);
        if (headerAdapter != null) {
            // The refresh makes the grid ask for positions again, now including the new row.
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The grid only ever sees the wrapper, so positions in the grid's item callbacks still
        // count the header cells.
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        int columns = getNumColumns();
        // GridView reports AUTO_FIT (-1) before its columns are settled. Falling back to 1 keeps
        // the header arithmetic from dividing by zero or going negative.
        return columns > 0 ? columns : 1;
    }

    /** Measures its header across the whole width of the grid, not just one column. */
    private class HeaderRowLayout extends FrameLayout {

        HeaderRowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            // Before the grid's first measure its width is 0, so the header keeps the column-wide
            // spec it was given. Example: a grid 1080 px wide with 24 px padding on each side
            // gives an exact 1032.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Fills the rest of a header row, as tall as that row's header. */
    private static class RowFiller extends View {

        private View header;

        RowFiller(Context context) {
            super(context);
            // Takes up space but draws nothing, so only the header shows across the row.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reads the header's last measured height, so the row's cells line up with it.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** The headers' rows first, then the caller's items. */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                // Forwards the caller's change and invalidation events, so the grid also refreshes
                // when only the caller's data changes.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int headerCount() {
            // Example: 2 headers in 3 columns take positions 0 to 5.
            return headerViews.size() * columns();
        }

        @Override
        public int getCount() {
            // Positions at or past headerCount exist only with a non-null adapter, which is why
            // the methods below use it unchecked there.
            return headerCount() + (adapter != null ? adapter.getCount() : 0);
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCount()) {
                return null;
            }
            return adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerCount()) {
                return -1;
            }
            return adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position, which keeps header cells
            // unclickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCount()) {
                return false;
            }
            return adapter.isEnabled(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            return (adapter != null ? adapter.getViewTypeCount() : 0) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                // The grid's recycler keeps no views of this type, so a header or filler is never
                // handed back as convertView to the caller's adapter.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                // Example with 3 columns: position 4 is header 4 / 3 = 1, and since 4 % 3 = 1 is
                // not the first cell, it gets a filler. Position 7 maps to the caller's item 1.
                View header = headerViews.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                // A new filler each time, since fillers are never recycled.
                RowFiller filler = new RowFiller(parent.getContext());
                filler.header = header;
                return filler;
            }
            return adapter.getView(position - headerCount(), convertView, parent);
        }
    }

}
