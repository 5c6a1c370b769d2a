package com.zalnera.ease_lib.action_generator;

import android.graphics.PointF;

/**
 * State and points of a pinch gesture. Callers set the points in place.
 */
public class PinchModel {
    public enum State { FOLLOW_ORIGIN, WAIT_DESTINATION, FOLLOW_DESTINATION }

    private State state = State.FOLLOW_ORIGIN;
    private final PointF firstOrigin = new PointF(), secondOrigin = new PointF();
    private final PointF firstDestination = new PointF(), secondDestination = new PointF();

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public PointF getFirstOrigin() {
        return firstOrigin;
    }

    public PointF getSecondOrigin() {
        return secondOrigin;
    }

    public PointF getFirstDestination() {
        return firstDestination;
    }

    public PointF getSecondDestination() {
        return secondDestination;
    }
}
