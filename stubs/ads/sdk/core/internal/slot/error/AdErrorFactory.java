package ads.sdk.core.internal.slot.error;

/** Stand-in for the bundled ad SDK's error factory (outside code that can't be had). */
public final class AdErrorFactory {

    public static AdError create(int code, String message) {
        return new AdError(code, message);
    }

    public static class AdError {
        public final int code;
        public final String message;

        public AdError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
