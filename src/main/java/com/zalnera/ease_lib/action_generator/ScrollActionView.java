/*
 * Draws a scroll gesture preview from a ScrollModel. While the origin or direction is being
 * located, a scroll icon is centred on the model position; while the direction is shown or the
 * scroll runs, an arrow of fixed length points the chosen way. Icon size, stroke width and arrow
 * length are derived from display density times a scale preference. They are recomputed, with the
 * icon bitmap reloaded, whenever the store's key changes.
 */
package com.zalnera.ease_lib.action_generator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;

import shared.base.lib.Drawables;
import shared.base.lib.ui.ActionBaseView;
import shared.base.lib.ui.BitmapUtils;

/**
 * Display the scroll action
 */
public class ScrollActionView extends ActionBaseView
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Paint paint = new Paint();
    private final GestureArrowPainter painter;
    private final PreferenceStore prefs;

    // Model
    private ScrollModel model;

    // View variables
    private Bitmap icon;
    /**
     * Icon side and arrow length are in pixels and are set by updateSizes.
     */
    private int iconSize;
    /**
     * Top-left corner where the icon is drawn; it is written only in the two waiting states and
     * reused by the later states.
     */
    private final Point iconPosition = new Point();
    private int scrollDistance;

    public ScrollActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        if (!isInEditMode()) {
            painter = new GestureArrowPainter(context);
            prefs = ServiceLocator.getInstance().getPreferenceStore();
            prefs.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            updateSizes();
        } else {
            painter = null;
            prefs = null;
        }
    }

    /**
     * Each size is dp times density times the scale preference, rounded by adding 0.5 before
     * truncation. On a density of 2 with scale 1.5, the icon is 45 * 2 * 1.5 = 135 px, the stroke
     * 2 * 2 * 1.5 = 6 px and the arrow 100 * 2 * 1.5 = 300 px.
     */
    private void updateSizes() {
        final float scale = prefs.getScale();

        // FIXME: hard coded parameters
        iconSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                45, getResources().getDisplayMetrics()) * scale + 0.5f);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics()) * scale);

        // The bitmap is reloaded at the new size, because drawBitmap without a destination
        // rectangle paints it at its own pixel size.
        icon = BitmapUtils.loadScaledBitmap(getContext(), Drawables.ic_scroll, iconSize, iconSize);

        scrollDistance = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, getResources().getDisplayMetrics()) * scale + 0.5f);
    }


    public void unregisterListener() {
        prefs.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(prefs.key)) {
            updateSizes();
        }
    }

    public void setModel(final ScrollModel model) {
        this.model = model;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (model == null) {
            return;
        }

        switch (model.getState()) {
            case WAIT_ORIGIN_LOCATION:
                // Centres the icon on the model position using integer halving: with position x
                // 500 and iconSize 135, x becomes 500 - 67 = 433.
                iconPosition.x = model.getPosition().x - iconSize / 2;
                iconPosition.y = model.getPosition().y - iconSize / 2;
                canvas.drawBitmap(icon, iconPosition.x, iconPosition.y, paint);
                break;

            case WAIT_DIRECTION_LOCATION_MOVE:
                iconPosition.x = model.getPosition().x - iconSize / 2;
                iconPosition.y = model.getPosition().y - iconSize / 2;
                canvas.drawBitmap(icon, iconPosition.x, iconPosition.y, paint);
                break;

            case WAIT_DIRECTION_LOCATION:
            case EXEC_SCROLL:
            case EXEC_SCROLL_AUTO_REPEAT:
                // Arrows start at the model position. Screen y grows downward, so UP subtracts
                // scrollDistance from y and DOWN adds it.
                switch (model.getDirection()) {
                    case UP:
                        painter.drawArrow(model.getPosition().x, model.getPosition().y,
                                model.getPosition().x, model.getPosition().y - scrollDistance,
                                canvas);
                        break;

                    case DOWN:
                        painter.drawArrow(model.getPosition().x, model.getPosition().y,
                                model.getPosition().x, model.getPosition().y + scrollDistance,
                                canvas);
                        break;

                    case LEFT:
                        painter.drawArrow(model.getPosition().x, model.getPosition().y,
                                model.getPosition().x - scrollDistance, model.getPosition().y,
                                canvas);
                        break;

                    case RIGHT:
                        painter.drawArrow(model.getPosition().x, model.getPosition().y,
                                model.getPosition().x + scrollDistance, model.getPosition().y,
                                canvas);
                        break;

                    default:
                        break;
                }

                // The icon is drawn after the arrow, so it is painted over it, at the corner last
                // stored by a waiting state.
                canvas.drawBitmap(icon, iconPosition.x, iconPosition.y, paint);
                break;

            default:
                break;
        }
    }
}
