/*
 * Item callback reporting the view, its position and whether the press was long.
 */
package com.bridatro.weather.weather;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, boolean isLongClick);
}
