/*
 * Supplies the list of Horoscope signs to a grid. setHoroscopes replaces the list and asks the
 * grid to redraw. getView inflates grid_item_horoscope only when no recycled cell is given, then
 * fills in the name and date text from each sign's string resource ids.
 */
package com.pritazo.renind.horoscope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.horoscope.bean.Horoscope;

import java.util.ArrayList;
import java.util.List;

/**
 * The signs in the horoscope grid, each with its name and date range.
 */
public class HoroscopeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 until setHoroscopes is called.
     */
    private List<Horoscope> horoscopes = new ArrayList<Horoscope>();

    public HoroscopeAdapter(Context context) {
        this.context = context;
    }

    public void setHoroscopes(List<Horoscope> horoscopes) {
        // Keeps the caller's list itself rather than a copy; a null list would make getCount
        // throw.
        this.horoscopes = horoscopes;
        notifyDataSetChanged();
    }

    public Horoscope getHoroscope(int position) {
        return horoscopes.get(position);
    }

    @Override
    public int getCount() {
        return horoscopes.size();
    }

    @Override
    public Object getItem(int position) {
        return getHoroscope(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only its two texts are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_horoscope, parent, false);
        }
        // getName and getDate return string resource ids, so setText(int) looks up the text in
        // resources.
        Horoscope horoscope = getHoroscope(position);
        ((TextView) convertView.findViewById(R.id.name_view)).setText(horoscope.getName());
        ((TextView) convertView.findViewById(R.id.date_view)).setText(horoscope.getDate());
        return convertView;
    }
}
