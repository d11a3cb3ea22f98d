/*
 * Shows music categories as grid cells, each with a cover image, a name and an optional lock
 * badge. The caller passes a list to setCategories, and getView binds one cell per position and
 * reuses the cell layouts through CategoryViewHolder. The locked flag is shared by all cells. It
 * is read from the music lock preference when the adapter is built and read again after the lock
 * dialog reports a rating.
 */
package com.pritazo.renind.music.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.music.bean.LocalMusicCategory;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.view.MusicLockRatingDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<MusicCategory> categories;

    /**
     * Read once in the constructor and again only in onRated, so preference changes made elsewhere
     * show only after one of those points.
     */
    private boolean locked;

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        locked = (boolean) new AppPreferences(activity).getMusicLockPreference().get();
    }

    public void setCategories(List<MusicCategory> categories) {
        // Keeps the given list as is, and the grid redraws from it.
        this.categories = categories;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid stays empty until setCategories is called.
        return categories == null ? 0 : categories.size();
    }

    public MusicCategory getCategory(int position) {
        // Returns null only when no list is set. A position outside the list throws from List.get.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A fresh cell is inflated only when there is no recycled one, and its holder rides in the
        // view tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.music_category_grid_item, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        MusicCategory category = getCategory(position);
        // Reached only when no list is set. The cell is returned without being bound.
        if (category == null) {
            return convertView;
        }
        // Local categories use a fixed bundled image. Every other category loads its preview
        // through Glide, with the loading image shown while waiting and on error.
        if (category instanceof LocalMusicCategory) {
            holder.preview.setImageResource(R.mipmap.music_local_cateogry);
        } else {
            Glide.with(AlarmClockApplication.getContext())
                    .load(category.getPreview())
                    .dontAnimate()
                    .placeholder(R.mipmap.music_cover_loading)
                    .error(R.mipmap.music_cover_loading)
                    .into(holder.preview);
        }
        // Only the third category can show the lock
        if (2 == position && locked) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            // A recycled cell may still show the badge from an earlier position, so it must be
            // hidden here.
            holder.lock.setVisibility(View.GONE);
        }
        // The click listener is set on every cell, but a GONE badge gets no clicks, so only the
        // visible third-cell badge opens the dialog.
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicLockRatingDialog dialog = new MusicLockRatingDialog(activity, new MusicLockRatingDialog.OnRatingListener() {
                    @Override
                    public void onRated() {
                        // Reads the preference again and redraws every cell, so the badge goes
                        // away when the rating has cleared the lock.
                        locked = (boolean) new AppPreferences(AlarmClockApplication.getContext()).getMusicLockPreference().get();
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
        // The name is set after the image and lock, so a cell with a category always gets all
        // three updated.
        holder.name.setText(category.getName());

        return convertView;
    }

    /**
     * Caches the three child views of one cell layout.
     */
    private class CategoryViewHolder {

        RoundedImageView preview;
        ImageView lock;
        TextView name;

        CategoryViewHolder(View layout) {
            this.preview = layout.findViewById(R.id.preview_view);
            this.lock = layout.findViewById(R.id.lock_view);
            this.name = layout.findViewById(R.id.name_view);
        }

    }

}
