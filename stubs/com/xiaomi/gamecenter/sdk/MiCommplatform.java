/** Stand-in for the game-center billing and sign-in SDK (an outside service that can't be had): it answers
 * "not logged in" and "unpaid"; only a test's own call (setLoginResult/setPayResult) may answer otherwise. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final int FAILED = -1;
    public static final int EXIT = 10001;
    public static MiCommplatform instance;

    public int loginCode = FAILED;
    public MiAccountInfo account;
    public int payCode = FAILED;
    public int exitCode = EXIT;
    public MiBuyInfo lastBuyInfo;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests: the next logins answer this code and account. */
    public void setLoginResult(int code, MiAccountInfo account) {
        loginCode = code;
        this.account = account;
    }

    /** For tests: the next payments answer this code. */
    public void setPayResult(int code) {
        payCode = code;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "user agreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        lastBuyInfo = info;
        listener.finishPayProcess(payCode);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "order reported: " + order.cpOrderId + " delivered " + order.delivery);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
