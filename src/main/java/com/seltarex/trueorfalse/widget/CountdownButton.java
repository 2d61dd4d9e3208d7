/*
 * Button that shows a whole number of seconds and counts it down once per second while visible,
 * plays a clock sound for the last six seconds, and calls the listener when zero is reached. A
 * java.util.Timer fires on its own thread and posts each tick to the view's thread, where
 * decreaseCountdown decrements the shown number and cancels the timer at zero. Becoming visible
 * starts the timer, while hiding or detaching pauses it. After stop, start does nothing, and no
 * method here clears that flag.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.sound.SoundPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownButton extends Button {

    public static interface CountDownListener {
        public void onCountdownEnd();
    }

    private int seconds;
    /**
     * The full count that start restores when seconds has run out.
     */
    private int duration;
    private Timer timer;
    private CountDownListener listener;
    /**
     * Once set by stop, start never schedules a timer again.
     */
    private boolean stopped;
    private SoundPlayer soundPlayer;

    public CountdownButton(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    public CountdownButton(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public CountdownButton(final Context context) {

        super(context);
        init();
    }

    private void init() {

        setBackgroundResource(R.drawable.bg_countdown);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textNormal));
        setTextColor(getResources().getColor(R.color.darkYellowText));
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        setText(null);
        if(!isInEditMode()) {
            // Left null in the layout editor.
            soundPlayer = SoundPlayer.getInstance(getContext());
        }
    }

    public void setListener(final CountDownListener listener) {

        this.listener = listener;
    }

    private void update() {
        setText(String.valueOf(seconds));
    }

    public void setSeconds(final int seconds) {

        this.seconds = seconds;
        duration = seconds;
        update();
    }

    public void stop() {

        stopped = true;
        // The field is zeroed, but the displayed text is not updated.
        seconds = 0;
        pause();
    }

    public void pause() {

        if(timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be rescheduled, so the reference is dropped and start
            // creates a new one.
            timer.purge();
            timer = null;
        }
    }

    public synchronized void start() {

        // Cancelling any running timer first ensures only one timer ticks at a time.
        pause();
        if(!stopped) {
            if(seconds <= 0) {
                // Starts again from the full count; the first tick comes a second later.
                seconds = duration;
                update();
            }
            timer = new Timer();
            // The first tick comes one second after start, then one every second.
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {

                    post(new Runnable() { //view is not modified in timer thread
                        @Override
                        public void run() {

                            decreaseCountdown();
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void decreaseCountdown() {

        // The next value comes from the displayed text, not the field, so the text must hold a
        // number. Math.max keeps the count from going below 0.
        seconds = Math.max(0, Integer.valueOf(String.valueOf(getText())) - 1);
        update();
        // The clock sounds at 6 down to 1, but not at 0.
        if (seconds > 0 && seconds <= 6){
            soundPlayer.clock();
        }

        if(seconds <= 0) {
            // The timer is cancelled before the listener is notified.
            pause();
            if(listener != null) {
                listener.onCountdownEnd();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both pause. Becoming visible resumes from the current count, or from
        // duration if the count reached zero.
        if(visibility != VISIBLE) {
            pause();
        }
        else {
            start();
        }
    }

}
