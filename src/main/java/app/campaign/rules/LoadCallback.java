package app.campaign.rules;

public interface LoadCallback {

    void onLoaded(String config);
}
