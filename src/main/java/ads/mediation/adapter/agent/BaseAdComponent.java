/*
 * Base class that the listener and callback classes in this package extend.
 */
package ads.mediation.adapter.agent;

public class BaseAdComponent {

    public void fail(int errorCode) {
        throw new NullPointerException();
    }

}
