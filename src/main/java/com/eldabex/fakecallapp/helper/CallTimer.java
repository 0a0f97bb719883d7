/*
 * Shows elapsed call time in a TextView: a Timer thread bumps a shared seconds counter every
 * second and signals a Handler, which formats the label on its own thread.
 */
package com.eldabex.fakecallapp.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CallTimer {

    Timer timer;
    TimerTask timerTask;
    int passedSeconds;
    TextView timerTv;

    public void setCallTimer(TextView tvTimer){
        timerTv=tvTimer;
        passedSeconds=0;
        timer = new Timer();
        timerTask = new MyTimerTask();
        // Zero delay and a one-second period; each tick increments before the label is drawn, so
        // the first label reads 00:01.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Stops the ticks and ends the Timer's thread; the screen that started the timer calls this
     * when it is destroyed.
     */
    public void cancel() {
        timer.cancel();
    }
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            passedSeconds++;
            updateLabel.sendEmptyMessage(0);
        }
    }

    /**
     * Built without a Looper, so it binds to the thread that creates CallTimer, and the TextView
     * is only touched there.
     */
    private Handler updateLabel = new Handler() {
        public void handleMessage(Message msg) {
            int seconds = passedSeconds % 60;
            // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
            int minutes = (passedSeconds / 60) % 60;
            int hours = passedSeconds / 3600;
            if(hours>0){
                timerTv.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            }else {
                timerTv.setText(String.format("%02d:%02d", minutes, seconds));
            }
        }
    };

    public static String getTimeString(long millis) {
        // Minutes wrap at 60 and hours are dropped, so 3725000 ms gives 02:05.
        return String.format("%02d:%02d", millis / 60000 % 60, millis / 1000 % 60);
    }
}
