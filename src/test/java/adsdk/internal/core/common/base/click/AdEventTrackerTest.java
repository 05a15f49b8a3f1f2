/*
 * Tests the click and install handling of an AdEventTracker, built as the ad views build it, with
 * a MonitorTracker that reports into a fresh analytics Tracker for each test. Each test checks two
 * things: the Intents that Robolectric records as started, and the AdAction events collected in
 * monitor.tracked. Reporting, and some activity starts, happen after the call returns, so
 * awaitStartedActivity and awaitReported poll for up to five seconds (100 tries, 50 ms apart).
 * setUp sets SdkContext.appContext before building the tracker. The last test drives a
 * DownloadTask by hand, from a finished download through to the package installer.
 */
package adsdk.internal.core.common.base.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

import ad.util.SdkContext;
import app.ad.install.AdInstallManager;
import app.ad.install.DownloadTask;
import app.common.AdInfoCache;
import app.download.worker.TaskEvent;
import app.monitor.MonitorTracker;

/** J19 act on an ad click, J20 install a downloaded APK: through AdEventTracker as the ad views create it. */
@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {
    private Application app;
    private Tracker monitor;
    /**
     * A new tracker is built per test, so lastClickTime, currentInfo and the receivers start empty
     * every time.
     */
    private AdEventTracker<BaseAdInfo> clicks;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkContext.appContext = app; // the one Application of this test (a process has one)
        // The nanoTime suffix gives each test its own tracker name, so actions reported by earlier
        // tests never show up in monitor.tracked.
        monitor = Analytics.getInstance(app).getTracker("click-test-" + System.nanoTime());
        // The MonitorTracker is given the same tracker name, so every report the click code sends
        // lands in monitor.
        clicks = new AdEventTracker<>(app, new MonitorTracker<BaseAdInfo>(app, monitor.name));
    }

    @Test
    public void landingPageClickOpensTheWebScreenAndIsReported() throws Exception {
        BaseAdInfo ad = ad(41, false);
        ad.landingPageUrl = "http://localhost/landing";
        clicks.onAdClick(ad, ClickAreaType.TYPE_BUTTON);
        clicks.onAdClick(ad, ClickAreaType.TYPE_BUTTON); // a second click within a second is dropped

        Intent started = awaitStartedActivity();
        assertEquals(new ComponentName(app, WebViewActivity.class), started.getComponent());
        // The click leaves the ad in AdInfoCache under its id, 41 here.
        assertEquals(ad, AdInfoCache.getAdInfo(41));
        awaitReported("APP_H5_LAUNCH_START");
        // This waits 200 ms so that a second, late activity start would have time to appear.
        // Finding none shows that the repeated click started nothing.
        Thread.sleep(200);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disabledAreaOrNoAdTakesNoClick() {
        BaseAdInfo ad = ad(42, false);
        // The area is disabled by its tag, the same value that isClickAllowed compares against.
        ad.disabledClickAreas.add(ClickAreaType.TYPE_ADMARK.getTag());
        assertFalse(clicks.isClickAllowed(ad, ClickAreaType.TYPE_ADMARK));
        assertTrue(clicks.isClickAllowed(ad, ClickAreaType.TYPE_PICTURE));
        assertFalse(clicks.isClickAllowed(null, ClickAreaType.TYPE_PICTURE));
        clicks.onAdClick(ad, ClickAreaType.TYPE_ADMARK);
        // A refused click must not touch the click time; lastClickTime still 0 shows it stopped
        // before that point.
        assertEquals(0, clicks.lastClickTime);
    }

    @Test
    public void installedAppOpensByPackageAndDeeplinkAdByItsLink() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        // The package and a launcher ResolveInfo are both registered, so an ACTION_MAIN launch
        // aimed at the package resolves to an activity.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, resolveInfo("com.example.game"));

        // Ad 43 is a download ad whose package is installed, so launchAd opens the app by package
        // instead of downloading.
        clicks.launchAd(ad(43, true));
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getPackage());
        awaitReported("APP_LAUNCH_SUCCESS_PACKAGENAME");

        BaseAdInfo linked = ad(44, false);
        linked.deeplink = "game://level/3";
        // A non-download ad with a deeplink is launched by an Intent whose data is exactly the
        // parsed link.
        clicks.launchAd(linked);
        assertEquals(Uri.parse("game://level/3"), shadowOf(app).getNextStartedActivity().getData());
        awaitReported("APP_LAUNCH_SUCCESS_DEEPLINK");
    }

    @Test
    public void downloadAdNotInstalledWatchesTheInstallAndFallsBackToItsPage() throws Exception {
        BaseAdInfo ad = ad(45, true);
        ad.landingPageUrl = "http://localhost/app";
        ad.actionUrl = "http://localhost/app.apk";
        ad.aa = false;
        clicks.launchAd(ad);
        // the store deeplink needs the store app (its package is hidden): the ad's page opens instead
        assertEquals(new ComponentName(app, WebViewActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        // A launch that falls back to the page still registers both receivers, to watch for the
        // package being installed.
        assertNotNull(clicks.receiver);
        assertNotNull(clicks.installReceiver);

        // The Intent is delivered straight to the receiver and carries the ad's package in a
        // package: URI.
        Intent added = new Intent(StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 199))
                .setData(Uri.parse("package:com.example.game"));
        clicks.receiver.onReceive(app, added);
        awaitReported("APP_INSTALL_SUCCESS");
        // Handling the install clears both receivers, so a second install broadcast finds nothing
        // registered.
        assertEquals(null, clicks.receiver);
        assertEquals(null, clicks.installReceiver);
    }

    @Test
    public void downloadAdGoesToTheStoreWhenTheStoreCanTakeIt() {
        PackageInfo store = new PackageInfo();
        store.packageName = StringHelper.text.codec.StringUtil.Keys.StringDecoder.ByteStringDecoder(new byte[]{}, 187);
        store.versionCode = 1914670;
        // With the store package present, the launch takes the store route instead of the web
        // page.
        shadowOf(app.getPackageManager()).installPackage(store);
        BaseAdInfo ad = ad(47, true);
        // floatCardData holds the market link that the store Intent carries as its data.
        ad.floatCardData = "market://details?id=com.example.game";
        clicks.launchAd(ad);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(ad.floatCardData), market.getData());
        // Exactly one activity is started, with no web fallback alongside the store.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        clicks.release();
    }

    @Test
    public void downloadedApkGoesToTheInstallerThroughTheFileProvider() throws Exception {
        BaseAdInfo ad = ad(46, true);
        // The ad is set by hand because no click came first to set it.
        clicks.currentInfo = ad;
        File apk = new File(app.getExternalCacheDir(), "com.example.game");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The four bytes are a ZIP local-header signature, which is how every APK begins.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        DownloadTask task = new DownloadTask(app);
        task.setListener(new AdInstallManager.CallbackProxy(clicks.installCallback));
        // The task is marked running so that the event is treated as the end of a download in
        // progress.
        task.running = true;
        // An event with second value 0 and a file path ends the task as successful and hands the
        // file to the install callback.
        task.onTaskEvent(new TaskEvent(7, 0, apk.getPath()));

        assertFalse(task.running);
        assertEquals(DownloadTask.STATUS_SUCCESSFUL, task.status);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer gets a content URI under the app's own authority, with read permission
        // granted, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName(), install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        awaitReported("APP_DOWNLOAD_SUCCESS");
        awaitReported("APP_INSTALL_START");

        // Reopening the downloaded file starts the installer again with the same URI.
        task.openDownloadedFile();
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());

        // An event with second value 1 and the download URL marks the task failed and reports
        // APP_DOWNLOAD_FAIL.
        task.onTaskEvent(new TaskEvent(7, 1, "http://localhost/app.apk"));
        assertEquals(DownloadTask.STATUS_FAILED, task.status);
        awaitReported("APP_DOWNLOAD_FAIL");
    }

    /**
     * Builds a minimal ad with the given id, and always the same package, so the launch tests can
     * install or watch that one package.
     */
    static BaseAdInfo ad(long id, boolean download) {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = id;
        ad.packageName = "com.example.game";
        ad.appDownloadAd = download;
        return ad;
    }

    /**
     * Builds a launcher entry whose activity class is the package name plus ".Main", enough for
     * the package manager to resolve a launch.
     */
    private static android.content.pm.ResolveInfo resolveInfo(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    /**
     * Returns the first started Intent, checking up to 100 times at 50 ms apart, and throws
     * AssertionError once about five seconds pass with none.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /**
     * Scans the reported actions under the monitor's lock, since reports are added from another
     * thread. Element 1 of each entry is the AdAction whose event name is compared.
     */
    private void awaitReported(String event) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (monitor) {
                for (Object[] tracked : monitor.tracked) {
                    if (event.equals(((AdAction) tracked[1]).event)) {
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(event + " not reported");
    }
}
