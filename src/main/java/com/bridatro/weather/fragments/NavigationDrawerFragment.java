/*
 * Builds the navigation drawer: menu rows that switch the host's screen or launch app actions,
 * plus toggles for units, time format, lock screen and weather notifications. setupViews first
 * seeds each toggle from stored preferences and only then attaches listener objects, each built
 * with a reference to this fragment, which can reach the package-visible helpers for starting
 * services, scheduling or cancelling AlarmManager alarms and refreshing widgets. The host must be
 * a MainActivity implementing IndexCallback, and it must call setUp before menu items reach
 * onOptionsItemSelected, because drawerToggle is created there. A broadcast receiver for the
 * unlock action is registered in onCreate and unregistered in onDestroy.
 */
package com.bridatro.weather.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bridatro.weather.MainActivity;
import com.bridatro.weather.R;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Settings;
import com.bridatro.weather.service.AlarmService;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.service.ServiceLockScreen;
import com.bridatro.weather.weather.ResultListener;
import com.bridatro.weather.widgets.WidgetProvider;

import java.util.Calendar;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener,
        ResultListener {
    /**
     * These three fields are static, so setUp's values are shared by every instance; drawerLayout
     * stays null until setUp runs, which is why closeDrawer and selectItem check it.
     */
    public static View drawerView;
    public static DrawerLayout drawerLayout;
    static ActionBarDrawerToggle drawerToggle;
    ToggleButton lockScreenToggle;
    ToggleButton alarmToggle;
    ToggleButton notificationToggle;
    ResultListener lockResultListener;
    com.bridatro.weather.util.NotificationChecker alarmStatusChecker;
    boolean learnedDrawer;
    private IndexCallback callbacks;
    private View rootView;
    private String lastTag;
    private MainActivity hostActivity;
    /**
     * Index handed to IndexCallback: 1 for the home row and 0 for the location row. It is saved
     * across recreation in onSaveInstanceState.
     */
    private int selectedPosition = 1;
    private ToggleButton temperatureToggle;
    private ToggleButton distanceToggle;
    private ToggleButton timeFormatToggle;
    boolean skipLockScreenToggle = false;

    public void setLockResultListener(ResultListener lockResultListener) {
        this.lockResultListener = lockResultListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised before the toggles are re-set; these setChecked calls fire the change
        // listeners attached in setupViews whenever a state actually changes.
        this.skipLockScreenToggle = true;
        // KEY_NOTIFICATION is a string in default preferences parsed as a boolean, while the
        // ongoing-notification and lock-screen flags come from getBooleanSPR's per-key files, so
        // each must be read with the matching helper.
        this.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
        this.notificationToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", getActivity()));
        this.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.alarmStatusChecker = new com.bridatro.weather.util.NotificationChecker(getContext());
        // Reads false when the flag was never written.
        this.learnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            // Restores the index that onSaveInstanceState wrote under the same key.
            this.selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
        // The cast throws ClassCastException if the host is not a MainActivity; keeping the
        // reference lets onDestroy unregister from the same activity.
        this.hostActivity = (MainActivity) getActivity();
        this.hostActivity.registerReceiver(unlockReceiver, new IntentFilter("com.bridatro.weather.unlock"));
        setHasOptionsMenu(true);
    }
    @Override
    public void onDestroy() {
        hostActivity.unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }


    /**
     * Field initializers run at construction, so this receiver already exists when onCreate
     * registers it, even though it is declared below onCreate.
     */
    private BroadcastReceiver unlockReceiver = new LockScreenReceiver(this);
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", this.selectedPosition);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        setHasOptionsMenu(true);
        setupViews();
        // hostActivity is already set because onCreate runs before onCreateView; this routes lock
        // screen outcomes to onResult.
        this.hostActivity.setLockResultListener(this);
        return this.rootView;
    }

    public void setupViews() {
        TextView tv_version = this.rootView.findViewById(R.id.tv_version);
        // Any failure reading the package info is swallowed, leaving the version view with the
        // layout's own text.
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            tv_version.setText(getResources().getString(R.string.app_version) + " " + packageInfo.versionName);
        } catch (Exception e) {
        }
        LinearLayout ll_navigation = this.rootView.findViewById(R.id.llNavigation);
        LinearLayout llHome = this.rootView.findViewById(R.id.llHome);
        LinearLayout llShare = this.rootView.findViewById(R.id.llShare);
        LinearLayout llRate = this.rootView.findViewById(R.id.llRate);
        LinearLayout llMoreApp = this.rootView.findViewById(R.id.llMoreApp);
        LinearLayout llLocation = this.rootView.findViewById(R.id.llLocation);
        LinearLayout llRemoveAds = this.rootView.findViewById(R.id.llRemoveAds);
        llRemoveAds.setVisibility(View.GONE);
        LinearLayout llWeatherRadar = this.rootView.findViewById(R.id.llWeatherRadar);
        // The radar row is hidden on API level 18 and below.
        if (llWeatherRadar != null && Build.VERSION.SDK_INT <= 18) {
            llWeatherRadar.setVisibility(View.GONE);
        }
        this.temperatureToggle = this.rootView.findViewById(R.id.tgTemperature);
        this.distanceToggle = this.rootView.findViewById(R.id.tgDistance);
        this.timeFormatToggle = this.rootView.findViewById(R.id.tg_time_format_menu);

        this.lockScreenToggle = this.rootView.findViewById(R.id.tg_lock_screen);
        this.alarmToggle = this.rootView.findViewById(R.id.tg_alarm);
        this.notificationToggle = this.rootView.findViewById(R.id.tg_notifi_ongoing);


        llLocation.setOnClickListener(this);
        ll_navigation.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);
        llRemoveAds.setOnClickListener(this);
        llWeatherRadar.setOnClickListener(this);

        // The TypeToken subclass supplies the full Settings type to Gson; this object is read only
        // in the else branch below, when KEY_REMEMBER does not parse as true.
        Settings setting = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", new DrawerSettingsTypeToken(this).getType(), getContext());
        // An absent KEY_REMEMBER comes back as "fail", which parses to false, so the stored
        // Settings object is used.
        boolean isRemember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", getActivity()));
        // The notification toggle's checked state set here is overwritten in both branches below;
        // only the alarm toggle's clickability survives.
        if (alarmStatusChecker.areNotificationsEnabled()) {
            this.alarmToggle.setClickable(true);
            this.notificationToggle.setChecked(true);
        } else {
            this.alarmToggle.setClickable(false);
            this.notificationToggle.setChecked(false);
        }
        // When remembered, each toggle comes from its own preference key; otherwise all six come
        // from the single Settings object.
        if (isRemember) {
            boolean is12hFormat = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", getActivity()));
            this.timeFormatToggle.setChecked(is12hFormat);
            boolean isTemperature = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity()));
            this.temperatureToggle.setChecked(isTemperature);
            boolean isDistance = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity()));
            this.distanceToggle.setChecked(isDistance);

            boolean isDailyNotification = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity()));
            this.alarmToggle.setChecked(isDailyNotification);
            boolean isOngoingNotification = PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", getActivity());
            this.notificationToggle.setChecked(isOngoingNotification);

            boolean isLockScreen = PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity());
            this.lockScreenToggle.setChecked(isLockScreen);
        } else {
            this.timeFormatToggle.setChecked(setting.isTimeFormat);
            this.temperatureToggle.setChecked(setting.isTemperature);
            this.distanceToggle.setChecked(setting.isDistance);

            this.alarmToggle.setChecked(setting.isDailyNotification);
            this.notificationToggle.setChecked(setting.isOngoingNotification);

            this.lockScreenToggle.setChecked(setting.isLockScreen);
        }


        // Listeners are attached only after every setChecked call above, so seeding the toggles
        // does not trigger them; each unit listener also receives isRemember.
        this.temperatureToggle.setOnCheckedChangeListener(new TemperatureCheckListener(this, isRemember));
        this.distanceToggle.setOnCheckedChangeListener(new DistanceCheckListener(this, isRemember));
        this.timeFormatToggle.setOnCheckedChangeListener(new TimeFormatCheckListener(this, isRemember));

        // The lock screen toggle gets a touch listener in addition to its check listener below.
        this.lockScreenToggle.setOnTouchListener(new DrawerTouchListener(this));

        this.lockScreenToggle.setOnCheckedChangeListener(new DrawerLockScreenListener(this));
        this.alarmToggle.setOnCheckedChangeListener(new DrawerNotificationListener(this));
        this.notificationToggle.setOnCheckedChangeListener(new DrawerOngoingListener(this));
    }

    final void startLockScreen() {
        // Duration 1 is Toast.LENGTH_LONG. The service starts before the permission check, so it
        // is launched whether or not phone-state permission is granted.
        Toast.makeText(getContext(), R.string.msg_lock_screen_on, 1).show();
        getActivity().startService(new Intent(getActivity(), ServiceLockScreen.class));
        if (!com.bridatro.weather.util.PermissionHelper.getInstance().hasPhoneStatePermission(getContext())) {
            com.bridatro.weather.util.PermissionHelper.getInstance().requestPhoneStatePermission(getContext());
        }
    }

    final void showLockScreenOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.txt_off_lock_screen);
        builder.setPositiveButton(getString(R.string.txt_turn_off), new LockScreenOffListener(this));
        builder.setNegativeButton(getString(R.string.txt_keep), new LockScreenConfirmListener(this));
        // Not cancelable, so the user must choose either turn off or keep.
        builder.setCancelable(false);
        builder.show();
    }

    private void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    final void refreshWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        // Collects the id of every placed WidgetProvider widget; notifying adapter_view_flipper
        // makes each widget's collection view reload its data.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), WidgetProvider.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.adapter_view_flipper);
    }

    @Override
    public void onClick(View v) {
        // Home selects index 1 and Location index 0; other ids, such as the llNavigation
        // container, fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.llHome:
                selectItem(1, true);
                closeDrawer();
                return;
            case R.id.llLocation:
                closeDrawer();
                // Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so the drawer cannot be
                // swiped open while the location screen is shown.
                drawerLayout.setDrawerLockMode(1);
                selectItem(0, true);
                return;
            case R.id.llMoreApp:
                closeDrawer();
                com.bridatro.weather.util.AppActions.openMoreApps(getContext());
                return;
            case R.id.llRate:
                closeDrawer();
                com.bridatro.weather.util.AppActions.rateApp(getContext());
                return;
            case R.id.llRemoveAds:
                closeDrawer();
                com.bridatro.weather.util.AppActions.removeAds(getContext());
                return;
            case R.id.llShare:
                closeDrawer();
                com.bridatro.weather.util.AppActions.shareApp(getActivity());
                return;
            case R.id.llWeatherRadar:
                closeDrawer();
                // The radar opens only when the fragment's context is a MainActivity; otherwise
                // the click just closes the drawer.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggle(this, getActivity(), drawerLayout, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Posting defers the sync to the layout's message queue instead of running it inside
        // setUp.
        this.drawerLayout.post(new SyncDrawerRunnable(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrown with a clearer message when the host does not implement IndexCallback.
            this.callbacks = (IndexCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerToggle is null until setUp runs, so setUp must come first; the toggle gets the
        // first chance to handle the item.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void selectItem(int position, boolean show) {
        this.selectedPosition = position;
        // When show is false the index changes without closing the drawer; the callback is skipped
        // after onDetach has cleared callbacks.
        if (this.drawerLayout != null && show) {
            this.drawerLayout.closeDrawer(drawerView);
        }
        if (this.callbacks != null) {
            this.callbacks.onIndexChanged(position);
        }
    }

    @Override
    public void onResult(boolean isResult, String status) {
        // The toggle mirrors the reported lock result, and the status string is kept in lastTag.
        this.lockScreenToggle.setChecked(isResult);
        this.lastTag = status;
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // Re-syncs the toggle with the stored unit; an absent key reads as "fail", which unchecks
        // it.
        this.distanceToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        this.temperatureToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity())));
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        this.timeFormatToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", getActivity())));
    }

    final void startNotificationAlarm() {
        Intent intent = new Intent(getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Repeats every 1,800,000 ms (30 × 60 × 1000, that is 30 minutes), first firing now;
        // starting the service directly as well means the first run does not wait for the alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 1800000L, pendingIntent);
        getActivity().startService(new Intent(getActivity(), NotificationService.class));
    }

    final void cancelNotificationAlarm() {
        Intent intent = new Intent(getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext()
                .getSystemService(Context.ALARM_SERVICE);
        // The same intent and request code 0 as startNotificationAlarm produce a matching
        // PendingIntent, which AlarmManager.cancel needs to find the repeating alarm; the
        // notification posted under id 1122 is removed as well.
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        NotificationManagerCompat.from(getContext()).cancel(1122);
    }

    // Daily alarms at 6:00, 12:00 and 18:00
    final void scheduleDailyAlarms() {
        // Distinct request codes 111, 112 and 113 keep three separate PendingIntents alive;
        // cancelDailyAlarms must reuse the same codes.
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    /**
     * The trigger time is today at the given hour, or tomorrow when that hour has passed, then
     * every 86,400,000 ms (24 × 60 × 60 × 1000). Milliseconds are not cleared, so the trigger time
     * can be up to 999 ms late.
     */
    private void scheduleAlarm(int requestCode, int hour, int min, int sec) {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // Example: called at 13:30 with hour 12, today's 12:00:00 is already past, so the first
        // trigger moves to tomorrow at 12:00:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    final void cancelDailyAlarms() {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // Each PendingIntent is rebuilt with the request code used when scheduling, so it matches
        // and cancels that alarm.
        alarmManager.cancel(PendingIntent.getService(getActivity(), 111, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 112, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 113, intent, PendingIntent.FLAG_CANCEL_CURRENT));

    }
}
