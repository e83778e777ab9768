/*
 * A SearchableSpinner that lets a touch-up open its dialog only while isDialogOpen is false,
 * setting the flag first. Every other touch event is consumed and restarts a 500 ms timer that
 * clears the flag, so taps arriving soon after an open are swallowed until the touches stop.
 */
package com.talvaza.ggmsmultigym.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

@SuppressLint("ParcelCreator")
public class CustomSearchableSpinner extends SearchableSpinner implements Parcelable {
    /**
     * volatile because the timer's background thread clears it while the UI thread reads it.
     */
    public volatile boolean isDialogOpen = false;
    private Timer closeTimer;

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setTimerTask(){
        // Each Timer runs its task on its own thread; onTouch cancels the previous one first, so
        // only the most recent reset is pending.
        closeTimer = new Timer();
        closeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setIsSpinnerDialogOpen(false);
            }
        }, 500);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The flag is set before super runs, so a second tap-up that comes in while the dialog is
        // opening is swallowed.
        if (event.getAction() == MotionEvent.ACTION_UP && !isDialogOpen){
            setIsSpinnerDialogOpen(true);
            return super.onTouch(v, event);
        }

        if (closeTimer != null){
            closeTimer.cancel();
        }
        setTimerTask();

        return true;
    }

    public void setIsSpinnerDialogOpen(Boolean isOpen){
        isDialogOpen = isOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
