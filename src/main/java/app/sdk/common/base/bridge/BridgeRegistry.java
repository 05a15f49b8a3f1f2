package app.sdk.common.base.bridge;

import android.app.Dialog;

/** The review ("approve") dialog that a channel may register for PayApi.showApproveCommonDialog. */
public class BridgeRegistry {
    public static Dialog approveDialog;
}
