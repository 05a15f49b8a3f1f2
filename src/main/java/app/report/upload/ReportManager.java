package app.report.upload;

import app.report.stats.AdStatsReporter;

/** Starts the reports made once the modules run: the daily ad-stats report. */
public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void start() {
        AdStatsReporter.reportDaily();
    }
}
