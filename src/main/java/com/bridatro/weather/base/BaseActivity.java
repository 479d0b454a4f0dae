/*
 * Abstract base for the app's activities. onCreate builds a wait dialog and adds the activity to
 * AdConfig's temperature-unit and distance-unit listener lists, and onDestroy dismisses the
 * dialogs and removes it again. Touches are watched so the soft keyboard is hidden when a tap ends
 * outside a focused text field. Activity results are passed down to the attached fragments. The
 * unit callbacks and onInit are empty defaults for subclasses to override.
 */
package com.bridatro.weather.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.listener.event.DistanceUnitListener;
import com.bridatro.weather.weather.listener.hour.TemperatureUnitListener;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, DistanceUnitListener, TemperatureUnitListener {
    private ProgressDialog progressDialog;
    private MaterialDialog waitDialog;

    /**
     * Hides the soft keyboard when a touch ends outside the focused text field.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch, so the keyboard check runs only if a text field had focus
        // when the touch arrived.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the view's parent coordinates; e.g. a view with left
            // 20 sitting at screen x 100, touched at raw x 50, gives x = 50 + 20 - 100 = -30,
            // which is outside the view.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only the finger-up action hides the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((getWindow().getCurrentFocus()).getWindowToken(), 0);
                }
                catch (Exception e) {
                }

            }
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWaitDialog();

        // Undone in onDestroy; the add and remove calls must stay paired.
        AdConfig.temperatureUnitListeners.addListener(this);
        AdConfig.distanceUnitListeners.addListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-null fragment gets the result before the activity's own handling.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null) f.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initWaitDialog() {
        waitDialog = WeatherUtils.buildOkDialog(this);
    }

    /**
     * Empty hook called by BaseWidget when it is created with this activity as its context.
     */
    public void onInit() {
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                waitDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onDistanceUnitChanged() {

    }

    @Override
    public void onTemperatureUnitChanged() {

    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        dismissWaitDialog();
        waitDialog = null;
        progressDialog = null;

        AdConfig.temperatureUnitListeners.removeListener(this);
        AdConfig.distanceUnitListeners.removeListener(this);

        super.onDestroy();
    }

}
