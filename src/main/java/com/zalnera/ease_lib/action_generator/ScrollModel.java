package com.zalnera.ease_lib.action_generator;

import android.graphics.Point;

/**
 * State, direction and position of a scroll gesture. Callers set the position in place.
 */
public class ScrollModel {
    public enum State {
        WAIT_ORIGIN_LOCATION, WAIT_DIRECTION_LOCATION_MOVE, WAIT_DIRECTION_LOCATION,
        EXEC_SCROLL, EXEC_SCROLL_AUTO_REPEAT
    }

    public enum Direction { UP, DOWN, LEFT, RIGHT }

    private State state = State.WAIT_ORIGIN_LOCATION;
    private Direction direction = Direction.UP;
    private final Point position = new Point();

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(final Direction direction) {
        this.direction = direction;
    }

    public Point getPosition() {
        return position;
    }
}
