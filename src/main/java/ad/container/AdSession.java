package ad.container;

import android.util.SparseArray;

import ads.mediation.model.AdData;

/**
 * The native and embedded ads loaded ahead, by record id. AdManager2 keeps their data here; showing, closing and
 * event relay belong to the native ad bridge (NativeDispatchProxy over ads.nativead's NativeAdManager), which comes
 * into the build with the native ad views: until then a native ad finds no view to show in.
 */
public final class AdSession {
    private static final AdSession instance = new AdSession();

    private final SparseArray<AdData> adData = new SparseArray<>();

    public static AdSession getInstance() {
        return instance;
    }

    public void putAdData(int id, AdData data) {
        if (id >= 0 && adData.get(id) == null) {
            adData.put(id, data);
        }
    }

    public Object getAdData(int id) {
        return id >= 0 ? adData.get(id) : null;
    }

    public void releaseAd(int id) {
        adData.remove(id);
    }

    public boolean canShow(AdInfo info) {
        return info != null && getAdData(info.getId()) != null;
    }

    public boolean showAd(AdInfo info, AdHost host) {
        info.onShowFailed("", "");
        return false;
    }

    public boolean showAdData(AdData data, AdHost host) {
        if (data.getRequest() != null) {
            data.getRequest().onShowFailed("", "");
        }
        return false;
    }

    public void closeAd(int id) {
        releaseAd(id);
    }

    public void dispatch(String eventJson) {
    }
}
