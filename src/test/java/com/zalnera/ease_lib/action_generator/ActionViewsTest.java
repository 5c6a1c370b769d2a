package com.zalnera.ease_lib.action_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalnera.eviacam.R;
import com.zalnera.eviacam.common.MainActivity;
import com.zalnera.eviacam.common.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The gesture views as the started app inflates them, drawn into bitmaps at density 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ActionViewsTest {
    private ActivityController<MainActivity> controller;
    private DragActionView drag;
    private PinchActionView pinch;
    private ScrollActionView scroll;

    @Before
    public void startApp() {
        // A device always has a home app, which the launcher check at start reads
        MainActivityTest.addHomeApp("org.example.home", "Plain Home", 1, "1.0");

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        drag = activity.findViewById(R.id.drag_action_view);
        pinch = activity.findViewById(R.id.pinch_action_view);
        scroll = activity.findViewById(R.id.scroll_action_view);
    }

    private static Bitmap draw(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean isBlank(final Bitmap bitmap) {
        return bitmap.sameAs(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void dragShowsOriginThenDestinationAndArrow() {
        assertTrue(isBlank(draw(drag)));

        drag.setOrigin(100, 300);
        Bitmap bitmap = draw(drag);
        final int point = bitmap.getPixel(100, 290);
        assertNotEquals(0, point);
        assertEquals(0, bitmap.getPixel(200, 300));

        drag.setDestination(300, 300);
        bitmap = draw(drag);
        assertEquals(point, bitmap.getPixel(100, 290));
        assertEquals(point, bitmap.getPixel(300, 290));
        final int arrow = bitmap.getPixel(200, 300);
        assertNotEquals(0, arrow);
        assertNotEquals(point, arrow);
        // The arrowhead at the destination
        assertEquals(arrow, bitmap.getPixel(285, 292));

        drag.clearGesture();
        assertTrue(isBlank(draw(drag)));
    }

    @Test
    public void pinchCurvesBetweenOriginsThenFollowsEachFinger() {
        final PinchModel model = new PinchModel();
        model.getFirstOrigin().set(100, 300);
        model.getSecondOrigin().set(300, 300);
        pinch.setModel(model);

        Bitmap bitmap = draw(pinch);
        final int point = bitmap.getPixel(100, 290);
        assertNotEquals(0, point);
        assertEquals(point, bitmap.getPixel(300, 290));
        // The arrow bows out sideways: nothing on the straight line between the origins
        assertEquals(0, bitmap.getPixel(200, 300));
        boolean curved = false;
        for (int y = 320; y < 800; y++) {
            curved |= bitmap.getPixel(200, y) != 0;
        }
        assertTrue(curved);

        model.getFirstDestination().set(100, 600);
        model.getSecondDestination().set(300, 600);
        model.setState(PinchModel.State.FOLLOW_DESTINATION);
        bitmap = draw(pinch);
        assertEquals(point, bitmap.getPixel(90, 600));
        assertEquals(point, bitmap.getPixel(310, 600));
        final int arrow = bitmap.getPixel(100, 450);
        assertNotEquals(0, arrow);
        assertEquals(arrow, bitmap.getPixel(300, 450));
        for (int y = 0; y < 800; y++) {
            assertEquals(0, bitmap.getPixel(200, y));
        }

        pinch.setModel(null);
        assertTrue(isBlank(draw(pinch)));
    }

    @Test
    public void scrollCentresIconThenArrowsTowardsEachDirection() {
        final ScrollModel model = new ScrollModel();
        model.getPosition().set(240, 400);
        scroll.setModel(model);

        // 90 px icon from 195 to 284
        Bitmap bitmap = draw(scroll);
        final int icon = bitmap.getPixel(240, 400);
        assertNotEquals(0, icon);
        assertEquals(icon, bitmap.getPixel(195, 355));
        assertEquals(icon, bitmap.getPixel(284, 444));
        assertEquals(0, bitmap.getPixel(194, 400));
        assertEquals(0, bitmap.getPixel(285, 400));

        model.setState(ScrollModel.State.EXEC_SCROLL);
        final int[][] offsets = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };
        for (final ScrollModel.Direction direction : ScrollModel.Direction.values()) {
            model.setDirection(direction);
            bitmap = draw(scroll);
            final int[] offset = offsets[direction.ordinal()];
            // 200 px of arrow that way, none the other way, the icon over its start
            final int arrow = bitmap.getPixel(240 + 150 * offset[0], 400 + 150 * offset[1]);
            assertNotEquals(direction.name(), 0, arrow);
            assertNotEquals(direction.name(), icon, arrow);
            assertEquals(direction.name(), 0,
                    bitmap.getPixel(240 + 210 * offset[0], 400 + 210 * offset[1]));
            assertEquals(direction.name(), 0,
                    bitmap.getPixel(240 - 150 * offset[0], 400 - 150 * offset[1]));
            assertEquals(direction.name(), icon, bitmap.getPixel(240, 400));
        }

        scroll.setModel(null);
        assertTrue(isBlank(draw(scroll)));
    }

    @Test
    public void scalePreferenceResizesUntilListenersAreUnregistered() {
        final PinchModel pinchModel = new PinchModel();
        pinchModel.getFirstOrigin().set(100, 300);
        pinch.setModel(pinchModel);
        final ScrollModel scrollModel = new ScrollModel();
        scrollModel.getPosition().set(240, 400);
        scroll.setModel(scrollModel);
        drag.setOrigin(100, 300);
        final PreferenceStore store = ServiceLocator.getInstance().getPreferenceStore();

        // Scale 1: 16 px dots, 90 px icon
        assertEquals(0, draw(drag).getPixel(100, 275));
        assertEquals(0, draw(pinch).getPixel(100, 275));
        assertEquals(0, draw(scroll).getPixel(160, 400));

        store.getSharedPreferences().edit().putFloat(store.key, 2f).commit();
        assertNotEquals(0, draw(drag).getPixel(100, 275));
        assertNotEquals(0, draw(pinch).getPixel(100, 275));
        assertNotEquals(0, draw(scroll).getPixel(160, 400));

        controller.destroy();
        store.getSharedPreferences().edit().putFloat(store.key, 1f).commit();
        assertNotEquals(0, draw(drag).getPixel(100, 275));
        assertNotEquals(0, draw(pinch).getPixel(100, 275));
        assertNotEquals(0, draw(scroll).getPixel(160, 400));
    }
}
