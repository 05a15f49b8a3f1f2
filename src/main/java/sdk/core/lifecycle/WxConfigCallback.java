/*
 * Callback interface with one method that receives an app id string.
 */
package sdk.core.lifecycle;

/** Told the social app id once AgentManager has it. */
public interface WxConfigCallback {
    void onWxAppid(String appid);
}
