/*
 * Abstract ad request that loads from a ConfigStore and reports through a Callback.
 */
package ads.mediation.adapter.agent;

import ad.container.ConfigStore;

public abstract class AdRequest {

    public boolean loaded;

    public abstract void load(ConfigStore runner, Callback callback);

    /**
     * Declares no methods, so any object can be passed as the callback.
     */
    public interface Callback {
    }
}
