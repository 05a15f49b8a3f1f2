/*
 * Holds an ad error as a mutable code and message pair, either set to defaults or copied from a
 * MimoAdError.
 */
package app.ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdErrorInfo {
    public int errorCode;
    public String errorMessage;

    public AdErrorInfo() {
        // With no SDK error given, the code defaults to -1 and the message to an empty string.
        errorCode = -1;
        errorMessage = "";
    }

    public AdErrorInfo(MimoAdError err) {
        // Reads the fields of err directly, so err must not be null.
        errorCode = err.ERROR_CODE;
        errorMessage = err.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String msg) {
        errorMessage = msg;
    }
}
