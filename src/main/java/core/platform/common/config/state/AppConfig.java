/*
 * Singleton flag that stays false until setInitDone(true). It is volatile, so a write on one
 * thread is seen by readers on any other.
 */
package core.platform.common.config.state;

/** Whether the SDK core has started; remote config is read only after that. */
public class AppConfig {
    private static final AppConfig sharedInstance = new AppConfig();

    private volatile boolean initDone;

    public static AppConfig getSharedInstance() {
        return sharedInstance;
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }
}
