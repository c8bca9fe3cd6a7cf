/*
 * Feeds a RecyclerView one row per three-hourly forecast item, showing the time, icon, temperature
 * and capitalised description. onCreateViewHolder inflates the row and binds its views through
 * ButterKnife. onBindViewHolder parses the item's text timestamp as UTC and formats it as hours
 * and minutes. The adapter reads the caller's list directly, so its size at each call sets the row
 * count.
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
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeatherToDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<WeatherData.Forecast53.Item> list = new ArrayList<>();

    /**
     * Keeps the caller's list by reference instead of copying it; a null list fails in
     * getItemCount.
     */
    public WeatherToDayAdapter(Context context, ArrayList<WeatherData.Forecast53.Item> list) {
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_detail_to_day_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WeatherData.Forecast53.Item item = list.get(position);
        try {
            // A new formatter is built on every bind. The kk pattern reads hours as 1–24, so
            // "15:00:00" is parsed as 15:00.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            // Without the UTC zone, the device's zone would be applied while parsing and shift the
            // instant.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar calendar =  Calendar.getInstance();
            // dt_txt is in UTC; an unparseable or null dt_txt throws and is caught below.
            calendar.setTime(dateFormat.parse(item.getDt_txt()));
            // The parsed instant is handed to BaseUtils.getTime in milliseconds with a 24-hour
            // "kk:mm" pattern.
            viewHolder.tvTime.setText(BaseUtils.getTime(calendar.getTimeInMillis(), "kk:mm"));

            // Uses only the first weather entry; an empty list throws into the catch below.
            Glide.with(context).load(item.getWeather().get(0).getIcon()).into(viewHolder.ivIcon);
            viewHolder.tvTemp.setText(item.getMain().getTemp() +"°");
            // Capitalises just the first letter, for example "few clouds" to "Few clouds"; an
            // empty description throws and leaves the remaining views unchanged.
            viewHolder.tvStatus.setText(item.getWeather().get(0).getDescription().substring(0, 1).toUpperCase()+ item.getWeather().get(0).getDescription().substring(1));
        } catch (Exception e) {
            // Exceptions from one row are logged so that the other rows still bind.
            Log.e("weather to day", e);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_detail_to_day_item_tvTime)
        TextViewExt tvTime;
        @BindView(R.id.activity_weather_detail_to_day_item_tvStatus)
        TextViewExt tvStatus;
        @BindView(R.id.activity_weather_detail_to_day_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_weather_detail_to_day_item_tvTemp)
        TextViewExt tvTemp;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
