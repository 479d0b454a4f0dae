/*
 * Custom view whose only state is the drag offset: onDraw places the handle from it, and
 * onTouchEvent moves it, resets it and decides whether to unlock. After a failed slide the blink
 * restarts as a hint; a successful slide calls the listener instead.
 */
package com.bridatro.weather.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Slide to unlock: a track with a round handle at its left end. Dragging the handle to the right
 * end calls onUnlock(); let go earlier, it springs back.
 */
public class UnlockBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnUnlockListener onUnlockListener;
    /**
     * How far the handle has been dragged from its start, in px.
     */
    private float offset;

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    public void startBlink() {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
        blink.setDuration(800);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        paint.setColor(0x55FFFFFF);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r + offset, r, r * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Travel from the left end to the right end, e.g. width 400 and height 80 give 320 px.
        float max = getWidth() - getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle starts a drag.
                if (event.getX() > getHeight()) {
                    // Returning false on down means no further events of this gesture come here.
                    return false;
                }
                clearAnimation();
                // Keeps the parent from intercepting the rest of the gesture, so the drag is not
                // taken over mid-slide.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Keeps the finger centred on the handle, clamped to the track, e.g. x 380 with
                // height 80 gives 340, clamped to 320.
                offset = Math.max(0, Math.min(max, event.getX() - getHeight() / 2f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never unlocks, even at the far end.
                boolean unlocked = event.getAction() == MotionEvent.ACTION_UP && offset >= max;
                // Reset before notifying, so the handle is back at the start whether or not the
                // listener changes the screen.
                offset = 0;
                invalidate();
                if (unlocked && onUnlockListener != null) {
                    onUnlockListener.onUnlock();
                } else {
                    startBlink();
                }
                return true;
        }
        return false;
    }
}
