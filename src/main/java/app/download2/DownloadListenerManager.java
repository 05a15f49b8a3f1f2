package app.download2;

import java.util.Map;
import java.util.HashMap;

/** The landing-page downloads' last state by referer, and the sessions of those not yet installed. */
public class DownloadListenerManager {
    public static final Map<String, Object> sessionCache = new HashMap<String, Object>();
    public static DownloadListenerManager instance;

    public final Map<String, Range> entries = new HashMap<String, Range>();

    public static synchronized DownloadListenerManager getInstance() {
        if (instance == null) {
            instance = new DownloadListenerManager();
        }
        return instance;
    }
}
