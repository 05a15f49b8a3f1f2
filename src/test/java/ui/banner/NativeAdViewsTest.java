package ui.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.container.AdInfo;
import ad.container.AdManager2;
import ad.container.NativeDispatchProxy;
import ads.mediation.model.AdView;
import app.ads.nativead.view.AbstractOverlayView;
import app.device2.DeviceUtils;
import net.jalvovia.common.SingletonBase;
import sdk.bridge.ApiRecord;

/**
 * The native ad views as ads.nativead's NativeAdManager makes and shows them (the view for the ad's open type and
 * style, then onRendered with the ad container's host). The game's keys are hidden strings, "" here: an ad record
 * {"": "1"} is ad 1 of style 1, at placement "1". Its placement and open type pick no view in NativeAdManager's
 * switches, and the ad container finds no overlay for a view (its window service's name is hidden), so each view
 * here is made as the manager makes it for its purpose and runs as far as its code goes.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    final List<Integer> toGame = new ArrayList<>();
    Application app;

    @Subscribe
    public void onRecord(ApiRecord record) {
        toGame.add(record.getEventType());
    }

    @Before
    public void setUp() {
        SingletonBase.InstanceRegistry.instances.clear();
        NativeDispatchProxy.instance = null;
        app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2.getInstance().applicationOnCreate(app);
        AdManager2.getInstance().activityOnCreate(game);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AbstractOverlayView.banners.clear();
        NativeDispatchProxy.instance = null;
    }

    static AdView ad(String idAndStyle) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", idAndStyle);
        AdView data = new AdView(RuntimeEnvironment.getApplication(), new AdInfo(params));
        data.setTitle("Title");
        data.setImage(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        return data;
    }

    void render(AbstractOverlayView view) {
        view.onRendered(AdManager2.getInstance().createAdListener(view.adInfo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    List<Integer> events() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return toGame;
    }

    @Test
    public void bannerIsBuiltForItsStyleBoundAndClosedByItsCross() {
        BannerView banner = new BannerView(app, ad("1"));
        render(banner);
        assertEquals("Title", ((TextView) banner.findViewById(R.id.adTitle)).getText().toString());
        assertEquals(DeviceUtils.dpToPx(app, 80), banner.getLayoutParams().height);
        assertTrue(banner.ready);
        // bound to the ad source with its click views: the impression goes to the game
        assertEquals(AdInfo.EVENT_REPORT, (int) events().get(events().size() - 1));
        assertTrue(AbstractOverlayView.banners.contains(banner));

        banner.findViewById(R.id.closeIcon).performClick();
        assertEquals(AdInfo.EVENT_CLOSED, (int) events().get(events().size() - 1));
        assertFalse(AbstractOverlayView.banners.contains(banner));

        BannerView2 mediaBanner = new BannerView2(app, ad("5"));
        render(mediaBanner);
        assertEquals(DeviceUtils.dpToPx(app, 100), mediaBanner.getLayoutParams().height);
        assertTrue(mediaBanner.ready);

        ImageBannerView imageBanner = new ImageBannerView(app, ad("6"));
        render(imageBanner);
        assertEquals(DeviceUtils.dpToPx(app, 50) * 6, imageBanner.getLayoutParams().width);
        assertTrue(imageBanner.ready);
    }

    @Test
    public void bannerWithTheSourcesOwnViewShowsItInItsMediaFrame() {
        AdView data = ad("1");
        View sourceView = new View(app);
        data.setView(sourceView);
        BannerView banner = new BannerView(app, data);
        render(banner);
        assertSame(banner.contentLayout, sourceView.getParent());
        assertEquals(1.6f, banner.contentLayout.getRatio(), 0.001f);
        // an image-style banner (9) shows the source's view across the banner, under its cross
        AdView imageData = ad("9");
        View imageSourceView = new View(app);
        imageData.setView(imageSourceView);
        render(new BannerView(app, imageData));
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ((View) imageSourceView.getParent()).getLayoutParams().width);
    }

    @Test
    public void bannerWithNoImageToFetchTellsTheGame() {
        AdView data = ad("1");
        data.setImage(null);
        BannerView banner = new BannerView(app, data);
        render(banner);
        assertFalse(banner.ready);
        assertEquals(AdInfo.EVENT_REPORT, (int) events().get(events().size() - 1));
        // a record already destroyed reports the missing source as an error
        data.getRequest().destroy();
        render(new BannerView(app, data));
        assertEquals(AdInfo.EVENT_FAILED, (int) events().get(events().size() - 1));
        // with no ad record behind it, it has nothing to tell
        BannerView2 orphanBanner = new BannerView2(app, new AdView(app, null));
        render(orphanBanner);
        assertFalse(orphanBanner.ready);
    }

    @Test
    public void embeddedAdFillsTheGamesRectangleAndClosesByItsButton() {
        // the screen is read through the window service, whose name is hidden ("" here): this app answers it
        AdManager2.getInstance().applicationOnCreate(new Application() {
            {
                attachBaseContext(app);
            }

            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? android.content.Context.WINDOW_SERVICE : name);
            }
        });
        AdBannerView embedded = new AdBannerView(app, ad("6"));
        render(embedded);
        assertTrue(embedded.ready);
        // the game's height and top (its keys are one hidden key here: 6 each)
        android.widget.FrameLayout.LayoutParams rect = (android.widget.FrameLayout.LayoutParams) embedded.getLayoutParams();
        assertEquals(6, rect.height);
        assertEquals(6, rect.topMargin);
        assertTrue(embedded.contentView.getChildAt(0) instanceof android.widget.ImageView);
        embedded.closeButton.performClick();
        assertEquals(AdInfo.EVENT_CLOSED, (int) events().get(events().size() - 1));

        // a rectangle past the screen's foot (470 px) is cut to what is left below its top; one below it is refused
        AdBannerView tall = new AdBannerView(app, ad("300"));
        render(tall);
        rect = (android.widget.FrameLayout.LayoutParams) tall.getLayoutParams();
        assertEquals(170, rect.height);
        assertEquals(300 + 170, rect.topMargin + rect.height);
        AdBannerView below = new AdBannerView(app, ad("500"));
        render(below);
        assertFalse(below.ready);
    }

    /** The splash shows the app's name when the manifest gives it as plain text, not a string resource. */
    @Test
    public void splashShowsAnAppLabelGivenAsText() {
        android.content.pm.ApplicationInfo info =
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.labelRes = 0;
        info.nonLocalizedLabel = "Game";
        SplashAdView splash = new SplashAdView(app, null);
        splash.fillAppInfo();
        assertEquals("Game", ((TextView) splash.rootView.findViewById(R.id.app_name)).getText().toString());
    }

    // Where a view's colour, window service or layout config is a hidden string, it stops there.
    @Test
    public void viewsStopAtTheirHiddenColoursServicesAndConfig() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new PromoView(app, ad("16")));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new PromoCardView(app, ad("1")));
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> NativeDispatchProxy.getInstance().nativeBridge.showNatSplash(ad("1")));
        assertThrows(NullPointerException.class, () -> new BannerAdView(app, ad("1")));
        GifBannerView icon = new GifBannerView(app, ad("1"));
        assertTrue(icon.findViewById(com.bannerkit.R.id.frame_id) != null);
        assertThrows(NumberFormatException.class, () -> render(icon));
        // the JSON layout view is the embedded ad the manager opens with a host: it finds no layout config
        assertFalse(NativeDispatchProxy.getInstance().openEmbeddedAd(ad("1"), null));
    }

    @Test
    public void managerClicksAndClosesItsViewsByIdAndRefusesAnUnknownPlacement() {
        NativeDispatchProxy proxy = NativeDispatchProxy.getInstance();
        AdView data = ad("1");
        proxy.putNativeData(1, data);
        assertTrue(AdManager2.getInstance().canShowAd(data.getRequest()));
        assertSame(data, AdManager2.getInstance().getCachedAd(data.getRequest()));

        BannerView banner = new BannerView(app, data);
        proxy.nativeBridge.putBaseNativeView(1, banner);
        proxy.notifyEvent(1);
        assertEquals(AdInfo.EVENT_CLICK, (int) events().get(events().size() - 1));
        // the game closes its msg ad by the ad's source name (SdkFacade.closeMSGAD): the view closes
        sdk.bridge.SdkFacade.getInstance().closeMSGAD("2");
        assertEquals(AdInfo.EVENT_CLICK, (int) events().get(events().size() - 1));
        sdk.bridge.SdkFacade.getInstance().closeMSGAD("1");
        assertEquals(AdInfo.EVENT_CLOSED, (int) events().get(events().size() - 1));
        assertNull(banner.getParent());

        // placement "1" names no native view: the game gets an error and the data goes
        assertFalse(proxy.dispatchNativeAd(data.getRequest(), null));
        assertEquals(AdInfo.EVENT_FAILED, (int) events().get(events().size() - 1));
        assertNull(proxy.getNativeDataById(1));
        assertFalse(AdManager2.getInstance().canShowAd(data.getRequest()));
    }

    static void assertThrows(Class<? extends Throwable> expected, Runnable run) {
        try {
            run.run();
            fail("expected " + expected.getSimpleName());
        } catch (Throwable e) {
            assertSame(e.toString(), expected, e.getClass());
        }
    }
}
