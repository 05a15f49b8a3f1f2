package app.report.upload;

/** The campaign reports that ModuleHub starts (START's minimum, so that the start-up compiles; UTILITIES writes it). */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
