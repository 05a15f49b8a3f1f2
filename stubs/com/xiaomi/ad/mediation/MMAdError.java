package com.xiaomi.ad.mediation;

/** Stand-in for the mediation ad SDK's error (an ad service, outside code that can't be had). */
public class MMAdError {
    public static final int ERROR_NO_APP_ID = -100;
    public static final int ERROR_NOT_INITIALIZED = -200;
    public static final int ERROR_NO_ACTIVITY = -300;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
