/*
 * Feeds a list of themes to a grid, giving every cell a fixed height, loading each theme's
 * selection image with Glide and overlaying a mask and check mark on the selected one. Cells are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.pritazo.renind.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.theme.bean.Theme;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<Theme> themes;
    private int itemHeight;

    public ThemeAdapter(Context context) {
        // Height is half the screen width left after three 10dp spaces, times 1.16; with a 1080 px
        // screen and 10dp = 30 px that gives (1080 - 90) / 2 * 1.16 = 574 px.
        itemHeight = (int) ((ScreenUtil.getScreenWidth() - 3 * ScreenUtil.dpToPx(10)) / 2 * 1.16f);

        this.inflater = LayoutInflater.from(context);
    }

    public void setThemes(List<Theme> themes) {
        // The list is kept by reference, so later changes to it show only after another
        // notifyDataSetChanged.
        this.themes = themes;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == themes ? 0 : themes.size();
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Theme getTheme(int position) {
        // Null when no list is set; a bad position on a set list throws from List.get.
        return null == themes ? null : themes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_theme, parent, false);

            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            // Only applied on inflation; recycled cells already carry this height.
            params.height = itemHeight;
            convertView.setLayoutParams(params);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Theme theme = getTheme(position);
        if (null == theme) {
            // A null entry leaves a recycled cell showing its previous image and selection state.
            return convertView;
        }

        Glide.with(AlarmClockApplication.getContext())
                .load(theme.getSelectListBackground())
                .into(holder.themeView);

        // Both branches set visibility, so a recycled cell never keeps a stale selection overlay.
        if (theme.isSelected()) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.maskView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {

        ImageView themeView;

        View maskView;

        ImageView selectedView;

        ViewHolder(View itemView) {
            themeView = itemView.findViewById(R.id.theme_view);
            maskView = itemView.findViewById(R.id.mask_view);
            selectedView = itemView.findViewById(R.id.selected_view);
        }
    }
}
