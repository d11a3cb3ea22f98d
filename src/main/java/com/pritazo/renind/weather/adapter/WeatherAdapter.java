/*
 * Binds a list of daily Weather entries to grid cells and shows at most five of them, each with a
 * weekday name, an icon loaded from app assets and a high/low temperature. setWeathers replaces
 * the list and triggers a redraw. getView reuses cells through a ViewHolder stored as the view
 * tag, and it reads the temperature unit preference again on every bind. Because of that,
 * notifyDataSetChanged alone re-formats every cell after a unit change.
 */
package com.pritazo.renind.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.weather.bean.Temperature;
import com.pritazo.renind.weather.bean.Weather;
import com.pritazo.renind.weather.convert.TemperatureConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference; it stays null until setWeathers is first called.
     */
    private List<Weather> weathers;
    private LayoutInflater inflater;


    public WeatherAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public void setWeathers(List<Weather> weathers) {
        this.weathers = weathers;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(weathers == null) {
            return 0;
        }
        int size = weathers.size();
        // Example: 7 entries give 5 cells, 3 entries give 3, and a null list gives 0.
        if(size > 5) {
            return 5;
        }
        return size;
    }


    @Override
    public Object getItem(int position) {
        return getWeatherAt(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    public Weather getWeatherAt(int position) {
        // Returns null when there is no list or the position is past the end, for example position
        // 4 of a 3-item list.
        if(weathers == null || weathers.size() <= position) {
            return null;
        }
        return weathers.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means a fresh cell must be inflated; a recycled cell already carries
        // its ViewHolder as its tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_weather, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Weather weather = getWeatherAt(position);

        String weekday = formatWeekday(weather.getDate());
        viewHolder.weekNameView.setText(weekday);

        // Icon mode is restored on every bind, because a recycled cell may still show the text
        // fallback set by onException.
        viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.weatherNameView.setVisibility(View.GONE);
        StringBuffer url = new StringBuffer().append("file:///android_asset/")
                .append("weather").append("/")
                .append(weather.getWeather().getMain()).append(".png");
        Glide.with(AlarmClockApplication.getInstance()).load(url.toString()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                         boolean isFirstResource) {
                // No icon could be loaded: show the weather name instead.
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.weatherNameView.setVisibility(View.VISIBLE);
                viewHolder.weatherNameView.setText(weather.getWeather().getMain());
                // Returning false leaves Glide's own failure handling on the target in place; the
                // listener only swaps the icon for the name text.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                             boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide place the loaded drawable into iconView as usual.
                return false;
            }
        }).into(viewHolder.iconView);

        String temperature = formatTemperature(weather.getTemperature());
        viewHolder.temperatureView.setText(temperature);

        return convertView;
    }


    private String formatWeekday(String dateText) {
        // The Sunday string is the fallback result if parsing fails; the exception is logged and
        // not rethrown.
        String result = AlarmClockApplication.getInstance().getString(R.string.common_sunday);
        try {
            // Expects year-month-day text joined by dashes; SimpleDateFormat parses it in the
            // device's default time zone.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateText);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // DAY_OF_WEEK is Calendar's 1 to 7 number, with Sunday as 1, and it is passed to
            // SystemUtil.getDayName unchanged.
            result = SystemUtil.getDayName(cal.get(Calendar.DAY_OF_WEEK));
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }


    private String formatTemperature(Temperature temperature) {
        // The preference is read on every call and never cached, which is what lets a plain redraw
        // switch units.
        int temperatureUnit = new AppPreferences(AlarmClockApplication.getInstance()).getTemperatureUnit().get();
        // Unit 0 is Celsius, any other value Fahrenheit
        if(temperatureUnit == 0) {
            // Highest and lowest are strings parsed with Float.valueOf; non-numeric text throws
            // NumberFormatException, which is not caught here.
            int highest = TemperatureConverter.kelvinToCelsius(Float.valueOf(temperature.getHighest()));
            int lowest = TemperatureConverter.kelvinToCelsius(Float.valueOf(temperature.getLowest()));
            // Example: if the converter yields 25 and 18, the text is 25/18°C, with the high value
            // first.
            return new StringBuffer().append(highest).append("/").append(lowest).append("°C").toString();
        }
        int highest = TemperatureConverter.kelvinToFahrenheit(Float.valueOf(temperature.getHighest()));
        int lowest = TemperatureConverter.kelvinToFahrenheit(Float.valueOf(temperature.getLowest()));
        return new StringBuffer().append(highest).append("/").append(lowest).append("°F").toString();
    }


    /**
     * Caches the four child views of a cell, so findViewById runs only when a cell is first
     * inflated.
     */
    private class ViewHolder {

        TextView weekNameView;
        ImageView iconView;
        TextView weatherNameView;
        TextView temperatureView;


        ViewHolder(View rootView) {
            weekNameView = rootView.findViewById(R.id.week_name_view);
            iconView = rootView.findViewById(R.id.weather_icon_view);
            weatherNameView = rootView.findViewById(R.id.weather_name_view);
            temperatureView = rootView.findViewById(R.id.temperature_view);
        }
    }
}
