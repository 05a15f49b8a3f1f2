/*
 * A static flag marked volatile, so a change made on one thread is seen by readers on any other
 * thread.
 */
package ad.util;

/** The debug switch that the debug broadcast turns on and off. */
public final class FlagStore {
    public static volatile boolean flagEnabled;

    public static void setFlagEnabled(boolean enabled) {
        flagEnabled = enabled;
    }
}
