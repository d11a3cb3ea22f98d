/*
 * Binds a list of Language entries to list rows, showing each name and marking the row whose
 * shorthand matches the saved language setting. The setting is read once, when the adapter is
 * built, with "en" used if nothing is stored. The mark therefore does not move until a new adapter
 * is made.
 */
package com.pritazo.renind.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.language.bean.Language;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private List<Language> languages;
    private LayoutInflater inflater;
    private String selectedShorthand;

    public LanguageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        AppPreferences preferences = new AppPreferences(context);
        selectedShorthand = preferences.getLanguageSetting().getOr("en");
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until setLanguages supplies a list, so the ListView draws nothing
        // before the presenter runs.
        return languages == null ? 0 : languages.size();
    }

    @Override
    public Object getItem(int position) {
        return getLanguage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Language getLanguage(int position) {
        return languages == null ? null : languages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses recycled rows: a new row is inflated once and its child views are cached in a
        // ViewHolder tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.language_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Language language = getLanguage(position);
        holder.nameView.setText(language.getName());
        // Uses an exact string match. For example, a saved "fr" shows the mark only on the row
        // built with "fr", and every other row hides it with GONE.
        if (selectedShorthand.equals(language.getShorthand())) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectedView;

        public ViewHolder(View root) {
            nameView = root.findViewById(R.id.name_view);
            selectedView = root.findViewById(R.id.selected_view);
        }
    }
}
