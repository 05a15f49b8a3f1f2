/*
 * Contract shared by the dialog and overlay popups: show an AdConfig prompt, dismiss it, and
 * report events through Callback.
 */
package app.ad.popup;

import android.view.View;

import app.ad.model.AdConfig;

/**
 * 弹框接口
 **/
public interface PopupController {
    void show(AdConfig config, Callback callback);
    void dismiss();

    interface Callback {
        void onShow();
        void onOpen(View view);
        void onCancel(View v);
        void onDismiss();
    }
}
