/*
 * Draws a drag gesture preview: a point at the origin once one is set, and once a destination is
 * also set, a second point plus an arrow joining the two. The gesture is held as a small state
 * counter with two reusable points. The arrow painter's scale follows a stored preference, which
 * the view listens for while it is registered.
 */
package com.zalnera.ease_lib.action_generator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import shared.base.lib.ui.ActionBaseView;

/**
 * Display the drag action gesture
 */
public class DragActionView extends ActionBaseView
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final GestureArrowPainter painter;
    private final PreferenceStore prefs;

    // Data model
    private final PointF origin = new PointF(), destination = new PointF();
    // 0: idle, 1: origin set, 2: origin and destination set
    private int state = 0;

    public DragActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        // In the layout editor there is no preference store, so both collaborators stay null and
        // no listener is registered.
        if (!isInEditMode()) {
            painter = new GestureArrowPainter(context);
            prefs = ServiceLocator.getInstance().getPreferenceStore();
            prefs.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            refresh();
        }
        else {
            painter = null;
            prefs = null;
        }
    }

    /**
     * Undoes the registration made in the constructor; it relies on prefs, which is set only
     * outside the layout editor.
     */
    public void unregisterListener() {
        prefs.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    private void refresh() {
        painter.setScale(prefs.getScale());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only changes to the store's own key reread the scale; any other key is ignored.
        if (key.equals(prefs.key)) {
            refresh();
        }
    }

    /**
     * Gesture is idle: hide views
     */
    void clearGesture() {
        state = 0;
    }

    /**
     * Highlight the gesture origin
     */
    void setOrigin(float x, float y) {
        // These setters only update the fields and request no redraw, so the new state appears on
        // the next onDraw.
        state = 1;
        origin.set(x, y);
    }

    /**
     * Highlight the gesture destination
     */
    void setDestination(float x, float y) {
        state = 2;
        destination.set(x, y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // State 1 draws just the origin point; state 2 adds the destination point and the arrow.
        if (state == 0) return;

        painter.drawPoint(origin, canvas);

        if (state == 2) {
            painter.drawPoint(destination, canvas);
            painter.drawArrow(origin, destination, canvas);
        }
    }
}
