package ads.sdk.core.internal.net;

import java.io.IOException;

/** Stand-in for the bundled ad SDK's HTTP response (outside code that can't be had): status and body. */
public class NetResponse {

    public final int statusCode;
    public final Body body;

    public NetResponse(int statusCode, Body body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        public final String text;

        public Body(String text) {
            this.text = text;
        }

        public String readString() throws IOException {
            return text;
        }
    }
}
