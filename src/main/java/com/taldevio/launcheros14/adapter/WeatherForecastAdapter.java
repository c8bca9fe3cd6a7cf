/*
 * Feeds a RecyclerView one row per daily forecast item. onCreateViewHolder inflates the row
 * layout, and the ViewHolder constructor binds its four views through ButterKnife.
 * onBindViewHolder then fills the weekday name, icon, day temperature and description from the
 * item at that position. The adapter keeps the caller's list reference, so getItemCount reflects
 * that list's current size.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.WeatherData;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WeatherForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<WeatherData.ForecastDaily.Item> list = new ArrayList<>();

    /**
     * The passed list replaces the empty one from the field initializer; a null list would make
     * getItemCount throw.
     */
    public WeatherForecastAdapter(Context context, ArrayList<WeatherData.ForecastDaily.Item> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_detail_forecast_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WeatherData.ForecastDaily.Item item = list.get(position);
        try {
            Calendar calendar =  Calendar.getInstance();
            // dt is in seconds, so it is scaled to milliseconds in long arithmetic: 1,700,000,000
            // becomes 1,700,000,000,000.
            calendar.setTimeInMillis(item.getDt()*1000L);
            // Shows only the weekday name, in long form and the device locale, so rows a week
            // apart would read the same.
            viewHolder.tvDate.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));

            // Only the first weather entry is used; an empty weather list throws, and the catch
            // below takes it.
            Glide.with(context).load(item.getWeather().get(0).getIcon()).into(viewHolder.ivIcon);
            viewHolder.tvTemp.setText(item.getTemp().getDay() +"°");
            // Upper-cases the first character only, so "light rain" becomes "Light rain"; an empty
            // description throws, and any views not yet set keep what they showed before.
            viewHolder.tvStatus.setText(item.getWeather().get(0).getDescription().substring(0, 1).toUpperCase()+ item.getWeather().get(0).getDescription().substring(1));
        } catch (Exception e) {
            // Any failure in binding one row is logged and that row is left partly filled, so the
            // rest of the list still binds.
            Log.e("weather forecastDaily", e);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_detail_forecast_item_tvDate)
        TextViewExt tvDate;
        @BindView(R.id.activity_weather_detail_forecast_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_weather_detail_forecast_item_tvStatus)
        TextViewExt tvStatus;
        @BindView(R.id.activity_weather_detail_forecast_item_tvTemp)
        TextViewExt tvTemp;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
