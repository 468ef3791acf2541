// Stand-in for the Exotel call-verification SDK written for this project: a countdown holder; nothing starts it here, so it never ticks.
package com.exotel.verification;

public class Timer {
    private TimerListener timerListener;

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }
}
