package com.miui.zeus.mimo.sdk.activate;

import app.ad.popup.DialogPopup;
import app.ad.popup.PopupController;
import app.ad.popup.ViewPopup;

/**
 * Stand-in for the ad SDK's "open the installed app" popup styles (outside code that can't be had): style A is
 * the dialog, style B the view over the screen; the ad's pop style names one ("B" or 2 for B, else A).
 */
public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        return "B".equalsIgnoreCase(style) || "2".equals(style) ? POPUP_B : POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_A ? new DialogPopup() : new ViewPopup();
    }
}
