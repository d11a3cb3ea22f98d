/*
 * Backs the note list with its own list of Note items, which callers replace, extend or clear.
 * Each item becomes either a native ad row or a note row: AdNote items get view type 1 and a
 * GoogleNativeAdView, and all others get type 0 and an inflated row bound through a ViewHolder.
 * Each row's more icon reports the tapped position and the icon's window coordinates to the single
 * OnMoreClickListener set by the owner.
 */
package com.pritazo.renind.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdNote;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.notification.NoteNotifier;
import com.pritazo.renind.theme.bean.Theme;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Owned by the adapter. setNotes and addNotes copy the caller's items in, so later changes to
     * the caller's list do not reach the rows until one of those methods is called again.
     */
    private List<Note> notes;

    public NoteAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        notes = new ArrayList<>();
    }

    /**
     * Replaces all rows and redraws; passing an empty list leaves the list blank.
     */
    public void setNotes(List<Note> notes) {
        this.notes.clear();
        this.notes.addAll(notes);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, so 20 shown plus 10 added gives 30 rows.
     */
    public void addNotes(List<Note> notes) {
        this.notes.addAll(notes);
        notifyDataSetChanged();
    }

    public void clearNotes() {
        this.notes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    public Note getNote(int position) {
        return notes == null ? null : notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow positions rather than notes and change
        // when setNotes reorders the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make ListView recycle ad rows only into ad rows and note rows only into note
        // rows. getView relies on this when it reuses an ad view as is or casts a tag to
        // ViewHolder.
        return 2;
    }

    // Type 1 is a native ad row, type 0 a regular note row
    @Override
    public int getItemViewType(int position) {
        if (notes == null) return 0;
        Note note = getNote(position);
        return note instanceof AdNote ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // An ad view is configured and loaded only when it is created; a recycled ad view is
            // returned unchanged with the ad it already holds.
            if (convertView == null) {
                NativeAdLoader defaultAdLoader = AdPlacementManager.getInstance().getResultAd3();
                Note note = getNote(position);
                // This branch runs only for AdNote items, so the item's own loader is chosen; the
                // placement manager's loader is the fallback in the conditional.
                NativeAdLoader adLoader = note instanceof AdNote ? ((AdNote) note).getNativeAdLoader() : defaultAdLoader;
                GoogleNativeAdView adView = new GoogleNativeAdView(context);
                // Sizes are given in dp and converted to pixels, so a 120dp-high ad row scales
                // with screen density.
                adView.setHeight(ScreenUtil.dpToPx(120));
                adView.setMarginLeft(ScreenUtil.dpToPx(14));
                adView.setMarginTop(ScreenUtil.dpToPx(10));
                adView.setMarginRight(ScreenUtil.dpToPx(14));
                adView.setMarginBottom(ScreenUtil.dpToPx(10));
                adView.setNativeAdLoader(adLoader);
                adView.loadAd();
                convertView = adView;
            }
            return convertView;
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_note, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Note note = getNote(position);
            // A null item leaves the row as it was, without binding.
            if (note == null) return convertView;

            Theme theme = note.getTheme();
            // Without a usable theme, the row shows the note's plain color with white text and a
            // white more icon. With a theme, it shows the theme's background drawable, a more icon
            // loaded from the theme, and the theme's text colors.
            if (theme == null || !theme.available()) {
                holder.colorView.setVisibility(View.VISIBLE);
                holder.bgView.setVisibility(View.GONE);
                holder.colorView.setBackgroundColor(note.getColor());
                holder.moreView.setImageResource(R.mipmap.note_list_item_more_white);
                holder.contentView.setTextColor(Color.WHITE);
                holder.dateView.setTextColor(Color.WHITE);
            } else {
                holder.colorView.setVisibility(View.GONE);
                holder.bgView.setVisibility(View.VISIBLE);
                int bgResId = NoteNotifier.getThemeDrawable(theme.getShowListBackground());
                holder.bgView.setBackgroundResource(bgResId);
                // Glide is given the application object, so this load follows the application's
                // lifecycle rather than the activity's.
                Glide.with(AlarmClockApplication.getInstance()).load(theme.getMore()).into(holder.moreView);
                holder.contentView.setTextColor(theme.getContentColor());
                holder.dateView.setTextColor(theme.getDateColor());
            }

            // A new listener on each bind captures this row's current position and replaces the
            // one left from the view's previous row.
            holder.moreView.setOnClickListener(new MoreClickListener(position));
            holder.contentView.setText(note.getTitle());
            holder.dateView.setText(formatDate(note.getEditTime()));

            // Both branches set visibility because a reused holder may still show the previous
            // row's lock state.
            if (note.isLock()) {
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Calendar.MONTH is zero-based, so for March 5 in the device's default time zone, index 2 goes
     * to getMonthName. The result is that name, a space and 5, with no year or time.
     */
    public String formatDate(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        StringBuffer sb = new StringBuffer();
        sb.append(SystemUtil.getMonthName(calendar.get(Calendar.MONTH)));
        sb.append(" ");
        sb.append(calendar.get(Calendar.DATE));
        return sb.toString();
    }

    private class MoreClickListener implements View.OnClickListener {
        private int position;

        public MoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps on the more icon do nothing.
            if (moreListener != null) {
                int[] pos = new int[2];
                // Fills pos with the icon's x and y in window coordinates, which the fragment uses
                // to place its popup.
                v.getLocationInWindow(pos);
                moreListener.onMoreClick(position, pos);
            }
        }
    }

    private OnMoreClickListener moreListener;

    public void setMoreListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(int position, int[] pos);
    }


    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    private class ViewHolder {
        View colorView;
        View bgView;
        TextView contentView;
        ImageView moreView;
        TextView dateView;
        RelativeLayout lockView;

        ViewHolder(View itemView) {
            colorView = itemView.findViewById(R.id.color_view);
            bgView = itemView.findViewById(R.id.bg_view);
            contentView = itemView.findViewById(R.id.content_view);
            moreView = itemView.findViewById(R.id.more_view);
            dateView = itemView.findViewById(R.id.date_view);
            lockView = itemView.findViewById(R.id.lock_layout);
        }
    }
}
