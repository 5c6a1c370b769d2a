package com.zalnera.eviacam.common;

import android.app.Activity;
import android.os.Bundle;

import com.zalnera.ease_lib.action_generator.DragActionView;
import com.zalnera.ease_lib.action_generator.PinchActionView;
import com.zalnera.ease_lib.action_generator.ScrollActionView;
import com.zalnera.ease_lib.action_generator.ServiceLocator;
import com.zalnera.eviacam.R;

/**
 * Start of the app: shows the action views and checks the launchers
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action views take their preferences from the service locator when inflated
        ServiceLocator.init(getApplicationContext());
        setContentView(R.layout.activity_main);

        final LauncherCompatibilityService launcherCompatibilityService =
                new LauncherCompatibilityService(getPackageManager());
        findViewById(R.id.choose_launcher).setOnClickListener(
                view -> launcherCompatibilityService.showLauncherChooser(this));
    }

    @Override
    protected void onDestroy() {
        ((DragActionView) findViewById(R.id.drag_action_view)).unregisterListener();
        ((PinchActionView) findViewById(R.id.pinch_action_view)).unregisterListener();
        ((ScrollActionView) findViewById(R.id.scroll_action_view)).unregisterListener();
        super.onDestroy();
    }
}
