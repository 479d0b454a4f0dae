/*
 * Service that cannot be bound, since onBind returns null, and exists only to hold one screen-on
 * receiver.
 */
package com.bridatro.weather.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps ReceiverLockScreen registered for ACTION_SCREEN_ON while it runs: that action reaches only
 * receivers registered at run time.
 */
public class ServiceLockScreen extends Service {

    private ReceiverLockScreen receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per instance, so starting the service again never registers the
        // receiver twice.
        receiver = new ReceiverLockScreen();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy using the same instance, which is why the receiver
        // is kept in a field.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
