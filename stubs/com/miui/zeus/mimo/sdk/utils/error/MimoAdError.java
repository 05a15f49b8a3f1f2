package com.miui.zeus.mimo.sdk.utils.error;

/** Stand-in for the ad SDK's error (outside code that can't be had): a code and a message. */
public class MimoAdError {
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "no ad");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "ad render failed");
    // the template ad's: a view that could not be shown, no template to show
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "ad show failed");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "no template");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }
}
