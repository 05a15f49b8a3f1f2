package ads.mediation.adapter.agent;

public class BaseAdComponent {

    public void fail(int i) {
        throw new NullPointerException();
    }

}
