/*
 * A single static instance; each createLoader call returns AdLoader's shared instance rather than
 * a new loader.
 */
package ads.loader;

/** Hands the ad renderers their loader: the gateway AdLoader. */
public class AdLoaderFactory {

    public static final AdLoaderFactory INSTANCE = new AdLoaderFactory();

    public static AdLoaderFactory getInstance() {
        return INSTANCE;
    }

    public AdErrorHandler createLoader() {
        return AdLoader.getInstance();
    }
}
