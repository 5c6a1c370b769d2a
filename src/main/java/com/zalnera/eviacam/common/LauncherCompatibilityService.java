/*
 * Inspects which home-screen apps are installed and which one is the default. It tags each one by
 * matching its package name against fixed recommended and not-recommended pattern lists, and drops
 * entries that match the ignored list. Both lookups go through the PackageManager given at
 * construction, and each result is packed into an immutable LauncherInfo with its label and
 * version data. The constructor immediately logs the default and installed launchers, so creating
 * an instance already queries the package manager. It can also open the system's home chooser by
 * briefly enabling a placeholder home activity.
 */
package com.zalnera.eviacam.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Launcher compatibility checks
 */
public class LauncherCompatibilityService {
    private final PackageManager packageManager;

    private static final String TAG = LauncherCompatibilityService.class.getSimpleName();

    /**
     * Describes one launcher; recommended and notRecommended come from separate pattern lists, so
     * both are false for a package that matches neither.
     */
    public static class LauncherInfo {
        public final CharSequence packageName;
        public final CharSequence appLabel;
        public final boolean recommended;
        public final boolean notRecommended;
        public final int versionCode;
        public final CharSequence versionName;

        public LauncherInfo(final CharSequence packageName, final CharSequence appLabel,
                            final boolean recommended, final boolean notRecommended,
                            final int versionCode, final CharSequence versionName) {
            this.packageName = packageName;
            this.appLabel = appLabel;
            this.recommended = recommended;
            this.notRecommended = notRecommended;
            this.versionCode = versionCode;
            this.versionName = versionName;
        }
    }

    /**
     * Static list returned by getKnownLaunchers; its version fields are fixed at 0 and an empty
     * name, not read from the device.
     */
    private static final LauncherInfo[] recommendedLaunchers = {
            new LauncherInfo("com.google.android.apps.nexuslauncher", "Pixel Launcher",
                    true, false, 0, ""),
            new LauncherInfo("com.google.android.launcher", "Google Now Launcher",
                    true, false, 0, "")
    };

    /**
     * Checked with matches(), so each pattern must cover the whole package name. Patterns ending
     * in .* also accept longer names, such as any package starting with com.teslacoilsw.launcher.
     */
    private final static Pattern[] recommendedPatterns = {
            Pattern.compile("^com.google.android.apps.nexuslauncher$"), // Pixel Launcher
            Pattern.compile("^com.google.android.launcher$"), // Now Launcher

            Pattern.compile("^com.mobint.hololauncher$"),
            Pattern.compile("^com.sec.android.app.launcher$"),
            Pattern.compile("^com.teslacoilsw.launcher.*"),
            Pattern.compile("^com.anddoes.launcher$"),
            Pattern.compile("^ch.devname.lawnchair.plah$"),
            Pattern.compile("^com.otherdev.ioslauncher$"),
            Pattern.compile("^com.mi.launcher$"),
            Pattern.compile("^com.sampledev.launcher3$") ,
            Pattern.compile("^com.s9launcher.galaxy.launcher$"),
    };

    private final static Pattern[] notRecommendedPatterns = {
            Pattern.compile("^com.gau.go.launcherex.*"),
            Pattern.compile("^com.microsoft.launcher$"),
            Pattern.compile("^ginlemon.flowerfree$")
    };

    /**
     * Packages matching these are left out of both the default and the installed results; the
     * second pattern matches only the package named exactly android.
     */
    private final static Pattern[] ignoredPatterns = {
            Pattern.compile("^com.android.settings.*"),
            Pattern.compile("^android$")
    };

    /**
     * Constructor
     */
    LauncherCompatibilityService(final PackageManager packageManager) {
        this.packageManager = packageManager;
        this.logLaunchers();
    }

    /**
     * Return the current default home launcher, or null if
     * its package matches one of the ignored patterns.
     *
     * @return LauncherInfo describing the launcher
     */
    public LauncherInfo getDefaultLauncher() {
        final ResolveInfo ri = resolveHomeActivity();
        final CharSequence name = getPackageName(ri);

        // A default that matches the ignored list yields null instead of a LauncherInfo, so
        // callers must handle null.
        if (this.matchesAny(name, ignoredPatterns)) return null;

        return new LauncherInfo(
                getPackageName(ri), getAppLabel(ri),
                isRecommended(ri), isNotRecommended(ri),
                getVersionCode(ri), getVersionName(ri)
        );
    }

    /**
     * Unlike resolveHomeActivity, this query uses only the home category. It keeps every match in
     * the order returned, minus ignored packages, so an empty query gives an empty list.
     */
    public List<LauncherInfo> getInstalledLaunchers() {
        final List<LauncherInfo> launchers = new ArrayList<>(3);

        for (ResolveInfo ri : queryHomeActivities()) {
            final CharSequence name = getPackageName(ri);

            if (this.matchesAny(name, ignoredPatterns)) continue;

            launchers.add(new LauncherInfo(
                    getPackageName(ri), getAppLabel(ri),
                    isRecommended(ri), isNotRecommended(ri),
                    getVersionCode(ri), getVersionName(ri)));
        }

        return launchers;
    }

    /**
     * Returns the shared static array itself, so every caller sees the same instances.
     */
    public LauncherInfo[] getKnownLaunchers() {
        return recommendedLaunchers;
    }

    private ResolveInfo resolveHomeActivity() {
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return packageManager.resolveActivity(launcherIntent, 0);
    }

    private List<ResolveInfo> queryHomeActivities() {
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        return packageManager.queryIntentActivities(launcherIntent, 0);
    }

    private CharSequence getPackageName(ResolveInfo ri) {
        return ri.activityInfo.applicationInfo.packageName;
    }

    private CharSequence getAppLabel(ResolveInfo ri) {
        return packageManager.getApplicationLabel(ri.activityInfo.applicationInfo);
    }

    /**
     * A package that cannot be found gives -1 here, and an empty name in getVersionName, instead
     * of an exception.
     */
    private int getVersionCode(final ResolveInfo ri) {
        final PackageInfo pi;
        try {
            pi = getPackageInfo(ri);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return pi.versionCode;
    }

    private CharSequence getVersionName(final ResolveInfo ri) {
        final PackageInfo pi;
        try {
            pi = getPackageInfo(ri);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return pi.versionName;
    }

    private PackageInfo getPackageInfo(final ResolveInfo ri)
            throws PackageManager.NameNotFoundException {
        // Looks up the package of the resolved activity with no extra flags, which is enough for
        // the version fields.
        return packageManager.getPackageInfo(getPackageName(ri).toString(), 0);
    }

    private boolean isRecommended(final ResolveInfo ri) {
        return matchesAny(getPackageName(ri), recommendedPatterns);
    }

    private boolean isNotRecommended(final ResolveInfo ri) {
        return matchesAny(getPackageName(ri), notRecommendedPatterns);
    }

    /**
     * Returns true on the first pattern that matches the whole name; an empty pattern array gives
     * false.
     */
    private boolean matchesAny(final CharSequence name, final Pattern[] patterns) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(name).matches()) return true;
        }
        return false;
    }

    /**
     * Runs from the constructor: the default launcher is logged only when it is not ignored, then
     * each installed launcher is logged in query order.
     */
    private void logLaunchers() {
        Log.d(TAG, "::::: Default launcher ::::::::::");
        final LauncherInfo launcherInfo = this.getDefaultLauncher();
        if (launcherInfo != null) this.logLauncher(launcherInfo);

        Log.d(TAG, "::::: Installed launchers ::::::::::");
        for (LauncherInfo launcher: getInstalledLaunchers()) {
            this.logLauncher(launcher);
        }
    }


    private void logLauncher(final LauncherInfo launcherInfo) {
        Log.i(TAG,
                "Package: " + launcherInfo.packageName
                        + ", App name:" + launcherInfo.appLabel
                        + ", Recommended: " + launcherInfo.recommended
                        + ", Not recommended: " + launcherInfo.notRecommended
                        + ", Version code: " + launcherInfo.versionCode
                        + ", Version name: " + launcherInfo.versionName);
    }

    /**
     * Enabling this app's placeholder home activity gives the system one more home candidate, so
     * the home intent started next shows the chooser. DONT_KILL_APP keeps the calling process
     * alive across both state changes.
     */
    public void showLauncherChooser(final Context context) {
        // Briefly enable a fake home activity so that the system shows the launcher chooser
        final ComponentName cn = new ComponentName(context, FakeLauncherActivity.class);
        packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        final Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the context passed in may not be an activity.
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);

        // Resets the component to COMPONENT_ENABLED_STATE_DEFAULT, the state declared in the
        // manifest, rather than explicitly disabling it.
        packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Empty activity used only as the extra home candidate toggled by showLauncherChooser.
     */
    public static class FakeLauncherActivity extends Activity { }
}
