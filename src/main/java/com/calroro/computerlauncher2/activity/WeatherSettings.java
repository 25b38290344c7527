/*
 * Lets the user view the stored weather, switch between Celsius and Fahrenheit, and refresh the
 * location-based weather. onCreate fills the city, icon and temperature from the WeatherInfo kept
 * by WeatherUtils. Unit taps go through setTempUnit, which saves the unit and restyles both
 * buttons. The location button goes through a permission check and a delayed position read. A
 * fresh sync runs only when the place changed or the saved weather is missing or stale. Any change
 * calls setResult(RESULT_OK) so the caller can refresh its own display.
 */
package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.computerlauncher2.model.WeatherInfo;
import com.calroro.computerlauncher2.util.GpsTracker;
import com.calroro.computerlauncher2.util.SharedPreferencesUtil;
import com.calroro.computerlauncher2.util.WeatherUtils;
import com.computer.launcher.win11launcherpro.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WeatherSettings extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private Activity mContext;
    private TextView tv_city;
    private TextView tv_temp;
    private TextView tv_fahrenheit;
    private TextView tv_celsius;
    private ImageView iv_weather_icon;
    private ProgressDialog pd_progressDialog;
    /**
     * Passed through to WeatherUtils.syncData. onCreate replaces it with the "weather_keys" intent
     * extra, which is null if the caller did not send one.
     */
    private ArrayList<String> weather_keys = new ArrayList<>();
    private void locationClick(){
        // The lambda holds the whole refresh. onPermissionsGranted calls this method again after a
        // grant, so the refresh can run once the permission is granted.
        WeatherUtils.getLocationPermission(mContext, () -> {
            WeatherInfo data = WeatherUtils.retrieveWeatherInfo(mContext);
            GpsTracker gps = new GpsTracker(mContext);
            // With no stored weather, or a location of null, "Earth" or "Globe", the saved date is
            // cleared. The date is read on the next line, after this, so the cleared value feeds
            // the refresh test below.
            if (data==null || (data.location == null || data.location.equals("Earth") || data.location.equals("Globe")))
                SharedPreferencesUtil.setWeatherDate(mContext, "");
            String weather_date = SharedPreferencesUtil.getWeatherDate(mContext);
            // Failures to show or dismiss the dialog are printed and ignored, so they do not stop
            // the refresh.
            try {
                pd_progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The coordinates are read 5000 ms later on the thread that created this Handler, with
            // the dialog showing meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    double lat = 0, lon = 0;
                    // Prefers a live GPS fix. A fix with a latitude or longitude of exactly 0 is
                    // rejected and the stored lat/lon are used. With no stored data either, both
                    // stay 0.
                    if (gps.canGetLocation() && gps.getLatitude() != 0 && gps.getLongitude() != 0) {
                        lat = gps.getLatitude();
                        lon = gps.getLongitude();
                    }else if(data != null) {
                        lat = data.lat;
                        lon = data.lon;
                    }
                    String currentLocation = WeatherUtils.getLocationAddress(mContext, lat, lon);
                    // Refresh only when the location changed or the stored weather is missing or older than 30
                    if ((data != null && data.location != null && currentLocation != null  && !data.location.equals(currentLocation)) ||
                                (weather_date.isEmpty() || WeatherUtils.calculateTimeDifference(weather_date,true) > 30)) {
                        // No sync is made while either coordinate is 0; the dialog is then dismissed.
                        if (lat != 0 && lon != 0) {
                            // The callback redraws the screen from the newly stored weather. The
                            // icon comes from the first entry of the current weather list.
                            WeatherUtils.syncData(lat, lon, mContext, pd_progressDialog, weather_keys, () -> {
                                try {
                                    pd_progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                WeatherInfo addressInfo = WeatherUtils.retrieveWeatherInfo(mContext);
                                tv_city.setText(addressInfo.location);
                                // Passes false because this only restyles for the saved unit and
                                // does not come from a user tap.
                                setTempUnit(SharedPreferencesUtil.getWeatherUnit(mContext).equals("C"), false);
                                iv_weather_icon.setImageResource(WeatherUtils.getWeatherDrawable(addressInfo.current.weather.get(0).icon));
                                setResult(RESULT_OK);
                            });
                        } else {
                            try {
                                pd_progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            pd_progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, 5000);
        });

    }

    /**
     * Saves the unit in both branches, whatever isSave is. With no stored weather, the temperature
     * text is left as it is, but the two buttons are still restyled. Celsius uses the blue top and
     * gray bottom backgrounds, and Fahrenheit the reverse.
     */
    private void setTempUnit(boolean isCelsius, boolean isSave) {
        WeatherInfo addressInfo = WeatherUtils.retrieveWeatherInfo(mContext);
        if (isCelsius) {
            SharedPreferencesUtil.setWeatherUnit(mContext, "C");
            if (addressInfo != null) {
                tv_temp.setText(WeatherUtils.kelvinToCelsius(addressInfo.current.temp) + "°C");
            }
            tv_celsius.setBackgroundResource(R.drawable.blue_top_rounded_corner);
            tv_fahrenheit.setBackgroundResource(R.drawable.gray_bottom_rounded_corner);
            tv_celsius.setTextColor(Color.WHITE);
            tv_fahrenheit.setTextColor(Color.BLACK);
        } else {
            SharedPreferencesUtil.setWeatherUnit(mContext, "F");
            if (addressInfo != null) {
                tv_temp.setText(WeatherUtils.kelvinToFahrenheit(addressInfo.current.temp) + "°F");
            }
            tv_celsius.setBackgroundResource(R.drawable.gray_top_rounded_corner);
            tv_fahrenheit.setBackgroundResource(R.drawable.blue_bottom_rounded_corner);
            tv_celsius.setTextColor(Color.BLACK);
            tv_fahrenheit.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_fahrenheit:
                // A unit change counts as a result, so the caller is told even if it is the only
                // change made.
                setTempUnit(false,true);
                setResult(RESULT_OK);
                break;
            case R.id.tv_celsius:
                setTempUnit(true,true);
                setResult(RESULT_OK);
                break;
            case R.id.ll_get_location:
                locationClick();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_settings);
        mContext = this;
        getPreferences(Context.MODE_PRIVATE);
        // The dialog cannot be cancelled, so it stays up until one of the dismiss branches in
        // locationClick runs.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Location Update");
        weather_keys = (ArrayList<String>) getIntent().getSerializableExtra("weather_keys");
        tv_city = findViewById(R.id.tv_city);
        tv_temp = findViewById(R.id.tv_temp);
        iv_weather_icon = findViewById(R.id.iv_weather_icon);
        tv_celsius = findViewById(R.id.tv_celsius);
        tv_fahrenheit = findViewById(R.id.tv_fahrenheit);
        LinearLayout ll_get_location = findViewById(R.id.ll_get_location);
        WeatherInfo addressInfo = WeatherUtils.retrieveWeatherInfo(mContext);
        // Without stored weather, the views keep their layout defaults and neither unit button is
        // highlighted.
        if (addressInfo != null) {
            tv_city.setText(addressInfo.location);
            iv_weather_icon.setImageResource(WeatherUtils.getWeatherDrawable(addressInfo.current.weather.get(0).icon));

            if(SharedPreferencesUtil.getWeatherUnit(mContext).equals("C")){
                tv_temp.setText(WeatherUtils.kelvinToCelsius(addressInfo.current.temp) + "°C");
                setTempUnit(true,false);
            }else{
                tv_temp.setText(WeatherUtils.kelvinToFahrenheit(addressInfo.current.temp) + "°F");
                setTempUnit(false,false);
            }
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_get_location.setOnClickListener(this);
        tv_celsius.setOnClickListener(this);
        tv_fahrenheit.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only results for request code 26 restart the location refresh; other codes are ignored
        // here.
        if (requestCode == 26) {
            locationClick();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the user chose not to be asked again, the only way forward is the system settings
        // screen, so that dialog is shown instead of a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.AlertDialogCustom)
                    .build().show();
        } else {
            Toast.makeText(mContext, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }
}
