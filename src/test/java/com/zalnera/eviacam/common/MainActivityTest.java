package com.zalnera.eviacam.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import com.zalnera.ease_lib.action_generator.DragActionView;
import com.zalnera.ease_lib.action_generator.PinchActionView;
import com.zalnera.ease_lib.action_generator.ScrollActionView;
import com.zalnera.eviacam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import shared.base.lib.ui.ActionBaseView;

/**
 * The app as its host starts it, with home apps registered first as a device always has one.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PIXEL = "com.google.android.apps.nexuslauncher";

    private final PackageManager packageManager =
            RuntimeEnvironment.getApplication().getPackageManager();
    private final ShadowPackageManager shadowPackageManager = shadowOf(packageManager);

    /**
     * Register a home activity whose package has the given version.
     */
    public static void addHomeApp(final String packageName, final String label,
                                  final int versionCode, final String versionName) {
        final PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionCode = versionCode;
        packageInfo.versionName = versionName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        final ShadowPackageManager shadowPackageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        shadowPackageManager.installPackage(packageInfo);
        final ComponentName component = new ComponentName(packageName, packageName + ".Home");
        shadowPackageManager.addActivityIfNotPresent(component);
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowPackageManager.addIntentFilterForActivity(component, homeFilter);
    }

    private List<String> launcherLog() {
        return ShadowLog.getLogsForTag("LauncherCompatibilityService").stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startShowsViewsAndLogsLaunchers() {
        addHomeApp(PIXEL, "Pixel Launcher", 5, "5.0");

        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.findViewById(R.id.one_point_action_view) instanceof ActionBaseView);
        assertTrue(activity.findViewById(R.id.drag_action_view) instanceof DragActionView);
        assertTrue(activity.findViewById(R.id.pinch_action_view) instanceof PinchActionView);
        assertTrue(activity.findViewById(R.id.scroll_action_view) instanceof ScrollActionView);
        assertEquals("Choose launcher",
                ((Button) activity.findViewById(R.id.choose_launcher)).getText().toString());
        final String pixel = "Package: " + PIXEL + ", App name:Pixel Launcher, Recommended: true,"
                + " Not recommended: false, Version code: 5, Version name: 5.0";
        assertEquals(List.of("::::: Default launcher ::::::::::", pixel,
                "::::: Installed launchers ::::::::::", pixel), launcherLog());
    }

    @Test
    public void launcherCheckSortsHomeAppsAndLeavesOutIgnoredOnes() {
        addHomeApp(PIXEL, "Pixel Launcher", 5, "5.0");
        addHomeApp("com.microsoft.launcher", "Other Launcher", 7, "7.1");
        addHomeApp("org.example.home", "Plain Home", 1, "1.0");
        addHomeApp("com.android.settings", "Settings", 1, "1.0");
        // A home activity whose package lookup fails
        final ResolveInfo gone = new ResolveInfo();
        gone.activityInfo = new ActivityInfo();
        gone.activityInfo.name = "com.mi.launcher.Home";
        gone.activityInfo.applicationInfo = new ApplicationInfo();
        gone.activityInfo.applicationInfo.packageName = "com.mi.launcher";
        gone.activityInfo.applicationInfo.nonLocalizedLabel = "Gone";
        shadowPackageManager.addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), gone);

        Robolectric.setupActivity(MainActivity.class);

        // With several home apps and none preferred, the default is the chooser of package
        // "android", which is ignored: no default is logged.
        assertEquals(Set.of("::::: Default launcher ::::::::::",
                "::::: Installed launchers ::::::::::",
                "Package: com.mi.launcher, App name:Gone, Recommended: true,"
                        + " Not recommended: false, Version code: -1, Version name: ",
                "Package: " + PIXEL + ", App name:Pixel Launcher, Recommended: true,"
                        + " Not recommended: false, Version code: 5, Version name: 5.0",
                "Package: com.microsoft.launcher, App name:Other Launcher, Recommended: false,"
                        + " Not recommended: true, Version code: 7, Version name: 7.1",
                "Package: org.example.home, App name:Plain Home, Recommended: false,"
                        + " Not recommended: false, Version code: 1, Version name: 1.0"),
                Set.copyOf(launcherLog()));
        assertEquals(1, launcherLog().indexOf("::::: Installed launchers ::::::::::"));
    }

    @Test
    public void knownLaunchersAreTheTwoFixedRecommendedEntries() {
        addHomeApp("org.example.home", "Plain Home", 1, "1.0");

        final LauncherCompatibilityService.LauncherInfo[] known =
                new LauncherCompatibilityService(packageManager).getKnownLaunchers();

        assertEquals(2, known.length);
        assertEquals(PIXEL, known[0].packageName);
        assertEquals("com.google.android.launcher", known[1].packageName);
        assertTrue(known[0].recommended && known[1].recommended);
    }

    @Test
    public void chooseLauncherStartsHomeIntentAndRestoresFakeLauncher() {
        addHomeApp(PIXEL, "Pixel Launcher", 5, "5.0");
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ComponentName fakeLauncher = new ComponentName(activity,
                LauncherCompatibilityService.FakeLauncherActivity.class);

        activity.findViewById(R.id.choose_launcher).performClick();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                packageManager.getComponentEnabledSetting(fakeLauncher));

        // While the chooser starts, the fake launcher is enabled
        final int[] stateAtStart = new int[1];
        new LauncherCompatibilityService(packageManager).showLauncherChooser(
                new ContextWrapper(activity) {
                    @Override
                    public void startActivity(final Intent intent) {
                        stateAtStart[0] = packageManager.getComponentEnabledSetting(fakeLauncher);
                    }
                });
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, stateAtStart[0]);
    }
}
