/*
 * Draws a two-finger pinch preview from a PinchModel supplied by the caller. While the origins are
 * being placed or the destination is awaited, both origins are drawn joined by a curved arrow.
 * Once destinations are being followed, each finger gets its own straight arrow from origin to
 * destination. The painter's scale is read from the preference store at construction and again
 * whenever the store's key changes.
 */
package com.zalnera.ease_lib.action_generator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import shared.base.lib.ui.ActionBaseView;

/**
 * Display the pinch action gesture
 */
@SuppressLint("ViewConstructor")
public class PinchActionView extends ActionBaseView
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final GestureArrowPainter painter;
    private final PreferenceStore prefs;

    // Data model
    private PinchModel model;

    public PinchActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        // Outside the layout editor, the painter and preference store are created and the listener
        // is registered; in the editor both stay null.
        if (!isInEditMode()) {
            painter = new GestureArrowPainter(context);
            prefs = ServiceLocator.getInstance().getPreferenceStore();
            prefs.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            refresh();
        } else {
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
        // Any other preference key leaves the painter's scale unchanged.
        if (key.equals(prefs.key)) {
            refresh();
        }
    }

    /**
     * Only the reference is kept; onDraw reads the model's state and points afresh on each draw,
     * so passing null hides the gesture.
     */
    public void setModel(final PinchModel model) {
        this.model = model;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (model == null) {
            return;
        }

        // Any state not listed below draws nothing beyond what the base view draws.
        switch (model.getState()) {
            case FOLLOW_ORIGIN:
            case WAIT_DESTINATION:
                drawFollowOriginPinch(model.getFirstOrigin(), model.getSecondOrigin(), canvas);
                break;

            case FOLLOW_DESTINATION:
                drawFollowDestinationPinch(model.getFirstOrigin(), model.getFirstDestination(), canvas);
                drawFollowDestinationPinch(model.getSecondOrigin(), model.getSecondDestination(), canvas);
                break;

            default:
                break;
        }
    }

    /**
     * Draw one finger of the pinch gesture with a straight arrow from origin to destination
     *
     * @param origin start point
     * @param destination end point
     */
    private void drawFollowDestinationPinch(final PointF origin, final PointF destination, final Canvas canvas) {
        painter.drawPoint(origin, canvas);
        painter.drawPoint(destination, canvas);
        painter.drawArrow(origin, destination, canvas);
    }

    /**
     * Draw both origins of the pinch gesture joined by a curved arrow
     *
     * @param first first origin
     * @param second second origin
     */
    private void drawFollowOriginPinch(final PointF first, final PointF second, final Canvas canvas) {
        painter.drawPoint(first, canvas);
        painter.drawPoint(second, canvas);
        painter.drawCurvedArrow(first, second, canvas);
    }
}
