/*
 * Singleton that turns ad events into EventBus posts on the main thread. dispatchAdState looks the
 * record up by id and passes its JSON and object to scheduleAdUpdate. That method posts an
 * ApiRecord built by toRecord and, for a show or failed show, an EventMessage as well.
 */
package core.ads.mediation.manager;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import ad.container.AdInfo;
import ad.container.AdManager2;
import sdk.bridge.ApiRecord;
import sdk.bridge.EventMessage;

/**
 * Hands ad events to the game: those of the ad records and those the engine reports through SdkApi go on
 * EventBus, on the main thread, as the ad record the game screen reads (clicks and results), and a show or a
 * failed show also as the game's ad-start message.
 */
public final class AdEventDispatcher {
    private static final AdEventDispatcher instance = new AdEventDispatcher();

    // GameActivity's EventMessage code for the ad-start result (showResult, cbData)
    static final int MESSAGE_AD_START = 20;

    private Handler handler;

    public static AdEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Creates the main-looper Handler once. scheduleAdUpdate calls this itself, so callers need
     * not.
     */
    public void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /** The engine gives the event of an ad record by its id. */
    public void dispatchAdState(int id, int eventType) {
        AdInfo info = AdManager2.getInstance().findRecordById(id);
        // An unknown id still dispatches: the JSON is "" and toRecord builds a blank record.
        scheduleAdUpdate(eventType, info != null ? info.toJson() : "", info);
    }

    public void scheduleAdUpdate(final int eventType, final String json, final AdInfo ad) {
        init();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The record goes out before the ad-start message, and both posts run in one
                // main-thread task, so subscribers see them in that order.
                EventBus.getDefault().post(toRecord(eventType, ad));
                if (eventType == AdInfo.EVENT_SHOWN || eventType == AdInfo.EVENT_SHOW_FAILED) {
                    // The boolean is true only for EVENT_SHOWN; a failed show sends false with the
                    // same JSON.
                    EventBus.getDefault().post(new EventMessage(MESSAGE_AD_START, eventType == AdInfo.EVENT_SHOWN, json));
                }
            }
        });
    }

    static ApiRecord toRecord(int eventType, AdInfo ad) {
        ApiRecord record;
        if (ad != null) {
            record = new ApiRecord(String.valueOf(ad.getId()), 0, ad.getAdType(), ad.getAdStyle(),
                    ad.getPlacementId(), "", 0, 0, AdInfo.SCOPE_GLOBAL, ad.getDescription(), false);
            record.source = ad.getDescription();
            record.resultCode = ad.resultCode;
        } else {
            // With no ad, a record with empty strings and zeros is still built, so subscribers
            // never receive null.
            record = new ApiRecord("", 0, "", "", "", "", 0, 0, AdInfo.SCOPE_GLOBAL, "", false);
        }
        record.eventType = eventType;
        return record;
    }
}
