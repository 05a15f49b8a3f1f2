package app.settings;

import ad.container.AdInfo;
import ad.container.AdManager2;
import ads.mediation.util.EventReporter;

import java.util.HashMap;

/** Builds the report of an ad about to show from its record's parameters and hands it to the app's event report. */
public final class ReportBuilder {
    private ReportBuilder() {
    }

    public static void buildReport(HashMap<String, String> params) {
        HashMap<String, String> report = new HashMap<>(params);
        EventReporter.reportEvent(AdManager2.getInstance().getApplication(), new AdInfo(report).getAdType(), report);
    }
}
