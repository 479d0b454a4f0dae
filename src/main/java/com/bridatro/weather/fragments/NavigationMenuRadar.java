/*
 * Side menu fragment with navigation rows and setting toggles. onCreate registers an
 * UnlockReceiver for the "com.bridatro.weather.unlock" broadcast. onCreateView inflates the
 * layout, and setupViews fills each toggle from saved preferences or the stored Settings object
 * before attaching the toggle listeners; onResume then re-syncs three toggles from preferences.
 * The listener classes call back into this fragment's package-level methods to schedule or cancel
 * alarms, start the lock screen service, refresh widgets and show the lock screen off dialog.
 * skipLockScreenToggle is shared state that lets code set lockScreenToggle without its listener
 * acting, and row clicks go to the NavigationCallback given to setCallback.
 */
package com.bridatro.weather.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Settings;
import com.bridatro.weather.service.AlarmService;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.service.ServiceLockScreen;
import com.bridatro.weather.util.AppActions;
import com.bridatro.weather.util.NotificationChecker;
import com.bridatro.weather.util.PermissionHelper;
import com.bridatro.weather.util.Screen;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.widgets.WidgetProvider;
import com.utility.UtilsLib;

import java.util.Calendar;

public class NavigationMenuRadar extends BaseFragment implements View.OnClickListener{

    private View rootView;


    /**
     * Package-private so the toggle listeners and UnlockReceiver can read and set these buttons;
     * they stay null until setupViews runs.
     */
    ToggleButton alarmToggle;
    ToggleButton ongoingToggle;
    ToggleButton  lockScreenToggle;
    /**
     * Set true just before a programmatic lockScreenToggle change; LockScreenToggleListener clears
     * it on the next change and ignores that change.
     */
    boolean skipLockScreenToggle = false;

    /**
     * The notification toggle listeners consult this checker before scheduling anything.
     */
    NotificationChecker permissionChecker;



    private NavigationCallback callback;

    public void setCallback(NavigationCallback callback) {
        this.callback = callback;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, both through getContext(), so the same
     * context is used for both calls.
     */
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, because setupViews calls
        // permissionChecker.areNotificationsEnabled().
        permissionChecker = new NotificationChecker(getContext());
        getContext().registerReceiver(unlockReceiver, new IntentFilter("com.bridatro.weather.unlock"));
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);

        setupViews();


        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each setChecked here that changes a toggle's state runs the listener attached in
        // setupViews; for example, an alarm toggle going from off to on schedules the three daily
        // alarms again. KEY_NOTIFICATION is read as a string and the other two keys as booleans,
        // matching how their listeners save them.
        alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
        ongoingToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", getActivity()));

        lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setupViews() {
        TextView textViewVersion = rootView.findViewById(R.id.tv_version);

        String versionName = "";
        // On any exception from the package lookup, the version label keeps its layout text.
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getContext().getPackageName(), 0);
            versionName = info.versionName;
            textViewVersion.setText(getResources().getString(R.string.app_version)  + " " + versionName);
        } catch (Exception e) {

        }

        LinearLayout linearLayoutNavigation = rootView.findViewById(R.id.llNavigation);
        LinearLayout linearLayoutHome = rootView.findViewById(R.id.llHome);
        LinearLayout llShare = rootView.findViewById(R.id.llShare);
        LinearLayout llRate = rootView.findViewById(R.id.llRate);
        LinearLayout llMoreApp = rootView.findViewById(R.id.llMoreApp);
        LinearLayout linearLayoutLocation = rootView.findViewById(R.id.llLocation);
        LinearLayout linearLayoutRemoveAds = rootView.findViewById(R.id.llRemoveAds);

        // The remove ads row is hidden but still gets the click listener below; the forecast row
        // is hidden the same way further down.
        linearLayoutRemoveAds.setVisibility(View.GONE);


        LinearLayout linearLayoutForecast = rootView.findViewById(R.id.llWeatherRadar);


        ToggleButton tgTemperature = rootView.findViewById(R.id.tgTemperature);
        ToggleButton tgDistance = rootView.findViewById(R.id.tgDistance);
        ToggleButton tgTimeFormat = rootView.findViewById(R.id.tg_time_format_menu);

        lockScreenToggle = rootView.findViewById(R.id.tg_lock_screen);

        alarmToggle = rootView.findViewById(R.id.tg_alarm);
        ongoingToggle = rootView.findViewById(R.id.tg_notifi_ongoing);


        linearLayoutLocation.setOnClickListener(this);
        linearLayoutNavigation.setOnClickListener(this);
        linearLayoutHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);
        linearLayoutRemoveAds.setOnClickListener(this);
        linearLayoutForecast.setOnClickListener(this);

        linearLayoutForecast.setVisibility(View.GONE);

        // Gson needs SettingsTypeToken to recover the generic Settings type; the object is used
        // only when KEY_REMEMBER is not true.
        Settings settings = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", new SettingsTypeToken(this).getType(), getContext());


        // Read once here and handed to the three unit listeners, so changing KEY_REMEMBER later
        // has no effect until the views are set up again.
        boolean isRemember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", getActivity()));


        // Check whether notifications are enabled
        if (permissionChecker.areNotificationsEnabled()) {
            // When notifications are disabled, the alarm toggle cannot be clicked.
            alarmToggle.setClickable(true);
            ongoingToggle.setChecked(true);
        } else {
            alarmToggle.setClickable(false);
            ongoingToggle.setChecked(false);
        }

        // get the settings
        if (isRemember) {
            tgTimeFormat.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", getActivity())));
            tgTemperature.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity())));
            tgDistance.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
            alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
            ongoingToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", getActivity()));
            lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
        } else {
            tgTimeFormat.setChecked(settings.isTimeFormat);
            tgTemperature.setChecked(settings.isTemperature);
            tgDistance.setChecked(settings.isDistance);
            alarmToggle.setChecked(settings.isDailyNotification);
            ongoingToggle.setChecked(settings.isOngoingNotification);
            lockScreenToggle.setChecked(settings.isLockScreen);
        }

        // Listeners are attached only after every initial setChecked above, so filling the toggles
        // here saves nothing and schedules nothing.
        tgTemperature.setOnCheckedChangeListener(new TemperatureToggleListener(this, isRemember));
        tgDistance.setOnCheckedChangeListener(new DistanceToggleListener(this, isRemember));
        tgTimeFormat.setOnCheckedChangeListener(new TimeFormatToggleListener(this, isRemember));

        lockScreenToggle.setOnCheckedChangeListener(new LockScreenToggleListener(this));

        alarmToggle.setOnCheckedChangeListener(new NotificationToggleListener(this));
        ongoingToggle.setOnCheckedChangeListener(new OngoingNotificationToggleListener(this));

    }

    /**
     * Asks every widget of WidgetProvider to reload its adapter_view_flipper collection; with no
     * widgets placed, the ID array is empty.
     */
    final void refreshWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), WidgetProvider.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIDs, R.id.adapter_view_flipper);
    }

    /**
     * Called when the lock screen is switched on with overlay permission: shows a toast, starts
     * ServiceLockScreen, then asks for phone state permission if it is missing.
     */
    final void startLockScreen() {

        Toast.makeText(getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        getActivity().startService(new Intent(getActivity(), ServiceLockScreen.class));

        if (!PermissionHelper.getInstance().hasPhoneStatePermission(getContext()))
            PermissionHelper.getInstance().requestPhoneStatePermission(getContext());
    }

    final void showLockScreenOffDialog() {
        // Not cancelable, so the user must pick turn off (TurnOffLockScreenListener stops the
        // service and saves false) or keep (KeepLockScreenListener re-checks the toggle).
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .content(R.string.txt_off_lock_screen)
                .positiveText(R.string.txt_turn_off)
                .onPositive(new TurnOffLockScreenListener(this))
                .negativeText(R.string.txt_keep)
                .onNegative(new KeepLockScreenListener(this))
                .build()
                .show();
    }

    // schedule the notification
    // every 30 min send notification
    final void scheduleNotifications() {
        Intent intentService = new Intent(getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, intentService, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first trigger is now and the interval is 2 x 15 minutes = 30 minutes; startService
        // also runs the service at once instead of waiting for the alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES * 2, pendingIntent);
        getActivity().startService(new Intent(getActivity(), NotificationService.class));
    }

    // cancel the notification
    final void cancelNotifications() {
        // Builds the same NotificationService intent with request code 0 as scheduleNotifications,
        // so the cancel targets that alarm; the posted notification is then removed as well.
        Intent intentService = new Intent(getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, intentService, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        NotificationManagerCompat.from(getContext()).cancel(1122);
    }

    final void scheduleAlarms() {
        // Three daily alarms at 06:00, 12:00 and 18:00, each with its own request code so they are
        // separate pending intents; cancelAlarms must use the same three codes.
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }


    private void scheduleAlarm(int requestCode, int hour, int min, int sec) {
        Intent intentService = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), requestCode, intentService, PendingIntent.FLAG_CANCEL_CURRENT);
        // Today's date with the given hour, minute and second, or tomorrow's when that time has
        // passed; milliseconds keep their current value. Example: called at 14:30, the 06:00 and
        // 12:00 alarms first fire tomorrow and 18:00 fires later today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // INTERVAL_DAY repeats each alarm every 24 hours from that first time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    final void cancelAlarms() {
        Intent intentService = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(getActivity(), 111, intentService, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 112, intentService, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 113, intentService, PendingIntent.FLAG_CANCEL_CURRENT));
    }


    private void navigate(Screen screen) {
        // Without a callback, clicks do nothing besides the row's own action; a null screen is
        // passed through unchanged.
        if (callback != null) {
            callback.onNavigate(screen);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1102 is handled. If overlay permission is still missing, the toggle is
        // unchecked with the skip flag set so the off dialog does not appear; otherwise the lock
        // screen is saved as on and started.
        if (requestCode == 1102) {
            if (!WeatherUtils.canDrawOverlays(getContext())) {
                UtilsLib.showToast(getContext(),
                        getContext().getString(R.string.lbl_alert_overlay_permission_denied));

                skipLockScreenToggle = true;
                lockScreenToggle.setChecked(false);
            } else {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, getContext());
                startLockScreen();
            }
        }
    }



    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is caught and printed so super.onDestroy still runs.
        try {
            getContext().unregisterReceiver(unlockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The llNavigation row has a listener but no action.
            case R.id.llNavigation:

                break;

            case R.id.llLocation:
                navigate(Screen.MANAGER_LOCATION);
                break;

            case R.id.llHome:
                navigate(Screen.HOME);
                break;

            case R.id.llRate:
                 // Rate, remove ads, more apps and share first call navigate(null), so the
                 // callback receives null before the action opens.
                 navigate(null);
                 AppActions.rateApp(getContext());
                break;

            case R.id.llRemoveAds:

                navigate(null);
                AppActions.removeAds(getContext());

                break;

            case R.id.llMoreApp:
                navigate(null);
               AppActions.openMoreApps(getContext());
                break;

            case R.id.llShare:
                navigate(null);
                AppActions.shareApp(getActivity());
                break;

            case R.id.llWeatherRadar:
                navigate(Screen.WEATHER_FORECAST);
                break;



        }
    }

}
