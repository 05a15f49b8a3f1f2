/*
 * Shows an ad prompt as a modal Dialog on the current foreground activity and reports its events
 * to a PopupController.Callback. The dialog field holds the dialog made by the latest show() call,
 * and dismiss() closes it and clears the field. dismiss() is reached in three ways: the timer
 * posted on the content view, a move to the background reported through StateListener, or a direct
 * call. Button clicks only notify the callback and do not close the dialog here.
 */
package app.ad.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.util.ActivityUtils;
import ad.util.ResourceUtils;
import ad.util.SdkContext;
import app.ad.model.AdConfig;
import app.common.ActivityHolder;
import app.common.ListenerRegistry;
import app.common.StateListener;
import app.device2.DeviceUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class DialogPopup implements PopupController, StateListener {
    public Dialog dialog;

    public DialogPopup() {
        // Each instance registers itself when it is built, so background changes reach it with no
        // setup by the caller.
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void onChanged(boolean isBackground) {
        if (isBackground) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // A dialog that exists but is not showing stays in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(AdConfig config, Callback callback) {
        if (config == null) {
            return;
        }
        Activity activity = ActivityHolder.getInstance().getActivity();
        // No activity, or one that is dead, ends the call silently with no callback events.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }
        final ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(activity);
        view.setTitle(buildTitle(config));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpen(v);
                }
            }
        });
        // Closes the prompt after getPopExposedTime() milliseconds. It calls this controller's
        // dismiss(), so it closes whatever dialog the field holds when it fires.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, config.getPopExposedTime());

        dialog = new Dialog(activity, ResourceUtils.getResourceIdByTypeH(TextDecoder.decode(new byte[] {}, 173)));
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        adjustWindow(dialog);
        // Outside taps and the back key cannot close the dialog. That leaves the timer, the
        // background switch or a dismiss() call as the only ways to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Width is the screen's shorter side minus 12 dp on each edge, so it is the same in portrait
     * and landscape, and height wraps the content. Example: a shorter side of 1080 px with 12 dp
     * at 36 px gives 1008 px.
     */
    public final void adjustWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        lp.width = DeviceUtils.getMinScreenSize(SdkContext.getApplication()) - (2 * DeviceUtils.dpToPx(SdkContext.getApplication(), 12f));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public final String buildTitle(AdConfig config) {
        StringBuilder builder = new StringBuilder(TextDecoder.decode(new byte[] {}, 104));
        return builder.append(StringDecoder.decode(new byte[] {}, 115))
                .append(TextUtils.isEmpty(config.getBrand()) ? "" : config.getBrand())
                .append(StringDecoder.decode(new byte[] {}, 43))
                .append(TextDecoder.decode(new byte[] {}, 190))
                .toString();
    }
}
