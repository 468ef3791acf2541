// Stand-in for the Exotel call-verification SDK written for this project: the tick callback of a Timer.
package com.exotel.verification;

public interface TimerListener {
    void getTimerTick(long timerValue);
}
