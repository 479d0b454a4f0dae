/*
 * Settings screen that wires toggles for temperature, distance, time format, lock screen and two
 * kinds of notification, and holds helpers that schedule and cancel repeating AlarmManager jobs.
 * onCreate first calls checkRemembered, which forwards to MainActivity and finishes when the
 * KEY_REMEMBER flag is set, so the toggles are wired only on the other path. The helpers come in
 * pairs: scheduleNotifications and cancelNotifications drive a half-hourly NotificationService
 * alarm, and scheduleAlarms and cancelAlarms drive three daily AlarmService alarms. Each cancel
 * rebuilds the request codes used when scheduling.
 */
package com.bridatro.weather.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bridatro.weather.MainActivity;
import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Settings;
import com.bridatro.weather.service.AlarmService;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.util.NotificationChecker;
import com.bridatro.weather.util.WeatherUtils;

import java.util.Calendar;

public class SettingActivity extends BaseActivity
{
    private ToggleButton lockToggle;

    Settings settings = new Settings();
    NotificationChecker settingsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // When checkRemembered returns true, MainActivity has already been started and finish
        // called, so no views are wired.
        if (!checkRemembered())
        {
            settingsHelper = new NotificationChecker(getContext());
            TextView tvDone = findViewById(R.id.tvDone);
            ToggleButton tgDistance = findViewById(R.id.tgDistance_setting);
            ToggleButton tgTemperature = findViewById(R.id.tgTemperature_setting);
            ToggleButton tgFormatTime = findViewById(R.id.tg_format_time_setting);
            lockToggle = findViewById(R.id.tgLock_settings);
            ToggleButton tgNotifi = findViewById(R.id.tgNotifi_settings);
            ToggleButton tgNotifiSecond = findViewById(R.id.tg_notifi_second_settings);

            assert tgTemperature != null;
            tgTemperature.setOnCheckedChangeListener(new TemperatureSwitchListener(this));
            assert tgDistance != null;
            tgDistance.setOnCheckedChangeListener(new DistanceSwitchListener(this));
            assert tgFormatTime != null;
            tgFormatTime.setOnCheckedChangeListener(new TimeFormatSwitchListener(this));
            lockToggle.setOnCheckedChangeListener(new LockScreenSwitchListener(this));
            tgNotifi.setOnCheckedChangeListener(new DailyNotificationSwitchListener(this));
            tgNotifiSecond.setOnCheckedChangeListener(new OngoingNotificationSwitchListener(this));

            // Both notification toggles are clickable only when NotificationChecker reports that
            // notifications are enabled.
            if (settingsHelper.areNotificationsEnabled())
            {
                tgNotifi.setClickable(true);
                tgNotifiSecond.setClickable(true);
            } else
            {
                tgNotifi.setClickable(false);
                tgNotifiSecond.setClickable(false);
            }
            assert tvDone != null;
            tvDone.setOnClickListener(new SaveSettingsClickListener(this));

        }
    }

    public boolean checkRemembered()
    {
        // Boolean.parseBoolean yields true only for the text "true" in any letter case, so a
        // missing or different value means not remembered.
        boolean rememberRunning = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", this));
        if (rememberRunning)
        {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TOP starts MainActivity as the task's entry point, and
            // NO_ANIMATION together with overridePendingTransition(0, 0) hides the switch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A widget location extra, when present, is forwarded along with KEY_HAS_WIDGET set to
            // true.
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET"))
            {
                intent.putExtra("KEY_LOCATION_WIDGET", getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                intent.putExtra("KEY_HAS_WIDGET", true);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else
        {
            // Widgets are refreshed only on the path where this screen stays open.
            WeatherUtils.updateWidgets(getContext());
        }

        return rememberRunning;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    final void scheduleNotifications()
    {
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
        // NotificationService; the alarm first fires now and then every half hour, waking the
        // device.
        Intent intent = new Intent(getContext(), NotificationService.class);
        AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pintent);
    }

    final void cancelNotifications()
    {
        // Builds the same service intent and request code 0 as scheduleNotifications so that the
        // cancel targets that alarm.
        Intent intent = new Intent(getContext(), NotificationService.class);
        AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(pintent);
    }

    final void scheduleAlarms()
    {
        // Request codes 111, 112 and 113 keep the three PendingIntents distinct, so the 6:00,
        // 12:00 and 18:00 alarms do not replace each other; cancelAlarms must use the same codes.
        scheduleAlarm(1 + 110, 6, 0, 0);
        scheduleAlarm(2 + 110, 12, 0, 0);
        scheduleAlarm(3 + 110, 18, 0, 0);
    }

    private void scheduleAlarm(int requestCode, int hour, int min, int sec)
    {
        Intent intent = new Intent(getContext(), AlarmService.class);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = PendingIntent.getService(SettingActivity.this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Sets the time of day on today's date, or on tomorrow's when that hour has already
        // passed, so that the first alarm does not fire at once.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);
        // Example: when called at 14:30 with hour 12, today's 12:00:00 has passed, so the first
        // run moves to tomorrow at 12:00; with hour 18 it stays today at 18:00, then repeats
        // daily.
        if (cal.getTimeInMillis() < System.currentTimeMillis())
        {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
    }

    final void cancelAlarms()
    {
        Intent intent = new Intent(SettingActivity.this, AlarmService.class);
        AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // Each of the three request codes used by scheduleAlarms is rebuilt and cancelled in turn.
        PendingIntent pendingIntent = PendingIntent.getService(SettingActivity.this, 1 + 110, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(pendingIntent);
        PendingIntent pendingIntent2 = PendingIntent.getService(SettingActivity.this, 2 + 110, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(pendingIntent2);
        PendingIntent pendingIntent3 = PendingIntent.getService(SettingActivity.this, 3 + 110, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.cancel(pendingIntent3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For request 1102, if drawing over other apps is still not allowed, the lock toggle is
        // switched off; setChecked also runs LockScreenSwitchListener when the state actually
        // changes.
        if (requestCode == 1102)
        {
            if (!WeatherUtils.canDrawOverlays(this))
            {
                lockToggle.setChecked(false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected synchronized void finishOnce()
    {
        super.finishOnce();
        finish();
    }
}
