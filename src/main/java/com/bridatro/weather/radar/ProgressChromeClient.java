/*
 * Mirrors WebView load progress into the radar screen's percentage label; a progress of 42 shows
 * as "42%".
 */
package com.bridatro.weather.radar;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
  final RadarActivity activity;

  ProgressChromeClient(RadarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {
    try {
      this.activity.progressText.setText(progress + "%");
    } catch (Exception e) {
    }
  }
}
