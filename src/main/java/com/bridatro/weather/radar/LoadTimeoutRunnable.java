/*
 * Posted by RadarActivity.scheduleTimeout: once 90 seconds pass without a finished page, it stops
 * the WebView load and hides the progress overlay.
 */
package com.bridatro.weather.radar;

import android.view.View;

class LoadTimeoutRunnable implements Runnable {
  final RadarActivity activity;

  LoadTimeoutRunnable(RadarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (this.activity.webView != null) {
      this.activity.webView.stopLoading();
      this.activity.progressLayout.setVisibility(View.GONE);
    }
  }
}
