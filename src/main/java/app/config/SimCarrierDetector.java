/*
 * Maps the SIM's MCC+MNC operator string from TelephonyManager to a small carrier code, returning
 * 0 whenever a piece is missing.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM's carrier by its operator code: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or other. */
public class SimCarrierDetector {

    public static int detectSimCarrier(Application application) {
        if (application == null) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator gives 0. An operator string that matches
        // none of the cases, including an empty one, also gives 0.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
