/*
 * Shows the current weather, an hourly list and a daily forecast for the location saved in
 * AppSettings. onCreate binds the views, gives each RecyclerView an adapter over a list this class
 * owns, paints any cached current weather at once and then calls loadWeather. loadWeather either
 * posts a message when no coordinates are saved or asks WeatherManager. Its listener can deliver
 * up to three kinds of data separately. Each answer replaces the matching list and notifies its
 * adapter, or repaints the top through showCurrent. Failures are logged and shown in the same
 * message view.
 */
package com.taldevio.launcheros14.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.WeatherForecastAdapter;
import com.taldevio.launcheros14.adapter.WeatherToDayAdapter;
import com.taldevio.launcheros14.manager.WeatherManager;
import com.taldevio.launcheros14.model.WeatherData;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

/**
 * The weather screen, opened from the side menu's weather card and from the weather entry in the
 * app list: the current weather for the stored location, the next hours in 3-hour steps and the
 * next days. The last current weather is shown at once from the cache, then WeatherManager
 * delivers fresh answers.
 */
public class WeatherDetailActivity extends AppCompatActivity {
    @BindView(R.id.activity_weather_detail_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_weather_detail_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_weather_detail_tvLocation)
    TextViewExt tvLocation;
    @BindView(R.id.activity_weather_detail_ivStatus)
    ImageView ivStatus;
    @BindView(R.id.activity_weather_detail_tvTemp)
    TextViewExt tvTemp;
    @BindView(R.id.activity_weather_detail_tvStatus)
    TextViewExt tvStatus;
    @BindView(R.id.activity_weather_detail_tvFeelsLike)
    TextViewExt tvFeelsLike;
    @BindView(R.id.activity_weather_detail_tvHumidity)
    TextViewExt tvHumidity;
    @BindView(R.id.activity_weather_detail_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_weather_detail_rcToDay)
    RecyclerView rcToDay;
    @BindView(R.id.activity_weather_detail_rcForecast)
    RecyclerView rcForecast;
    @BindView(R.id.activity_weather_detail_tvSource)
    TextViewExt tvSource;

    /**
     * Final and shared with the adapters made in onCreate. Updates clear and refill these same
     * lists and then notify, so an adapter never needs a new list.
     */
    private final ArrayList<WeatherData.Forecast53.Item> listToDay = new ArrayList<>();
    private final ArrayList<WeatherData.ForecastDaily.Item> listForecast = new ArrayList<>();
    private WeatherToDayAdapter toDayAdapter;
    private WeatherForecastAdapter forecastAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.weather_detail_app_label));
        tvSource.setText(getString(R.string.slide_menu_weather_source));

        toDayAdapter = new WeatherToDayAdapter(this, listToDay);
        rcToDay.setLayoutManager(new LinearLayoutManager(this));
        // Both lists have nested scrolling off, so their scrolls are not passed on as nested
        // scrolls to a scrolling parent.
        rcToDay.setNestedScrollingEnabled(false);
        rcToDay.setAdapter(toDayAdapter);

        forecastAdapter = new WeatherForecastAdapter(this, listForecast);
        rcForecast.setLayoutManager(new LinearLayoutManager(this));
        rcForecast.setNestedScrollingEnabled(false);
        rcForecast.setAdapter(forecastAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The cached answer is painted before any request, so the top shows something even with no
        // saved location. A fresh answer from loadWeather then overwrites it.
        WeatherData.CurrentData cached = WeatherManager.getCurrentData(this);
        if (cached != null) {
            showCurrent(cached);
        }
        loadWeather();
    }

    /**
     * Asks WeatherManager for the stored location; without one only a message is shown.
     */
    private void loadWeather() {
        // Either coordinate being empty counts as no location, e.g. a saved latitude with an empty
        // longitude. No request is made and both lists stay empty.
        if (TextUtils.isEmpty(AppSettings.get().locationLastLat()) || TextUtils.isEmpty(AppSettings.get().locationLastLong())) {
            showMessage(getString(R.string.weather_detail_no_location));
            return;
        }
        WeatherManager.currentData(this, new WeatherManager.WeatherListener() {
            @Override
            public void onResult(WeatherData.CurrentData currentData) {
                // Answers can arrive after the user has left, so the views of a finishing activity
                // are not touched.
                if (!isFinishing()) {
                    showCurrent(currentData);
                }
            }

            @Override
            public void onResult(WeatherData.Forecast53 forecast53) {
                // The hourly list is replaced whole rather than merged, so a repeated answer
                // leaves no duplicates.
                if (!isFinishing()) {
                    listToDay.clear();
                    listToDay.addAll(forecast53.getList());
                    toDayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult(WeatherData.ForecastDaily forecastDaily) {
                if (!isFinishing()) {
                    listForecast.clear();
                    listForecast.addAll(forecastDaily.getList());
                    forecastAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg, Exception ex) {
                // Logged even when finishing, so failures that arrive after leaving are still
                // traced.
                Log.e("weather detail: " + msg, ex);
                if (!isFinishing()) {
                    showMessage(getString(R.string.weather_detail_failure));
                }
            }
        });
    }

    /**
     * Fills the top of the screen: place, icon, temperature, description with a capital first
     * letter, feels-like and humidity.
     */
    @SuppressLint("SetTextI18n")
    private void showCurrent(WeatherData.CurrentData data) {
        try {
            tvLocation.setText(data.getName());
            // Values are appended as they come: a temp of 21.5 shows as 21.5°, and a humidity of
            // 60 shows as the humidity label, a colon and 60%.
            tvTemp.setText(data.getMain().getTemp() + "°");
            tvFeelsLike.setText(getString(R.string.slide_menu_weather_feels_like) + " " + data.getMain().getFeels_like() + "°");
            tvHumidity.setText(getString(R.string.slide_menu_weather_humidity) + ": " + data.getMain().getHumidity() + "%");
            // An empty weather list clears both icon and text, so values from an earlier call do
            // not linger.
            if (data.getWeather().isEmpty()) {
                ivStatus.setImageDrawable(null);
                tvStatus.setText("");
            } else {
                WeatherData.Weather weather = data.getWeather().get(0);
                // -1 is taken as no icon and clears the image; any other value is used as a
                // drawable resource id.
                if (weather.getIcon() == -1) {
                    ivStatus.setImageDrawable(null);
                } else {
                    ivStatus.setImageResource(weather.getIcon());
                }
                String description = weather.getDescription();
                // Only the first letter is upper-cased, so "light rain" becomes "Light rain". An
                // empty description gives empty text, and substring is never called on it.
                tvStatus.setText(TextUtils.isEmpty(description) ? ""
                        : description.substring(0, 1).toUpperCase() + description.substring(1));
            }
        } catch (Exception e) {
            // Any failure, such as a null from getMain(), stops the fill midway. Fields set before
            // it keep their new values and the rest keep their old ones.
            Log.e("weather detail current data", e);
        }
    }

    private void showMessage(String msg) {
        // The message view is only ever made visible here.
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
    }
}
