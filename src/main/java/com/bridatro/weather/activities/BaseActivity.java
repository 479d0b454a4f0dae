/*
 * Base activity for the app's screens. It hides the soft keyboard when a touch lifts outside a
 * focused EditText, keeps the most recently created or resumed activity in a static field for
 * getInstance, and sends Back through finishOnce, which finishes only once until onStop clears the
 * flag. Its Volley and weather callbacks have empty bodies.
 */
package com.bridatro.weather.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.WeatherListener;

public class BaseActivity extends AppCompatActivity implements Response.ErrorListener, WeatherListener {
    /**
     * Static and set in both onCreate and onResume, so it names the activity that was last created
     * or resumed.
     */
    private static BaseActivity instance;
    private boolean finishing = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusedView = getCurrentFocus();
        boolean result = super.dispatchTouchEvent(event);
        if (focusedView instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the parent's space used by getLeft and
            // getRight: with the view at screen x 100, left 20 and rawX 150, x is 150 + 20 - 100 =
            // 70.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            // The keyboard hides only when the finger lifts outside the focused view.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    // the focused view may already be gone; keyboard stays as it is
                }
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the guard so finishOnce can finish again later.
        finishing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWeatherError(RequestType requestType, int error, String message) {

    }

    @Override
    public void onWeatherResult(RequestType requestType, String ex, String data) {

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes through finishOnce; every other key gets the default
        // handling.
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        }
        finishOnce();
        return false;
    }

    public Context getContext() {
        return this;
    }

    public static BaseActivity getInstance() {
        return instance;
    }

    /**
     * The flag stops repeated Back presses from calling finish again; synchronized makes the check
     * and the set one step.
     */
    protected synchronized void finishOnce() {
        if (!finishing) {
            finishing = true;
            super.finish();
        }
    }
}
