/*
 * Shows the same kind of ad prompt as DialogPopup, but as an OverlayWindow view with the app icon
 * and a brand title instead of a dialog. The popupHelper field holds the overlay from the latest
 * show() call, and dismiss() hides it and clears the field. A move to the background also calls
 * dismiss(), through the registration made in the constructor. The exposure time is passed to
 * OverlayWindow.create in milliseconds. Callback onShow and onDismiss follow the view attaching to
 * and detaching from its window.
 */
package app.ad.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.exposure.OverlayWindow;
import ad.util.ActivityUtils;
import app.ad.model.AdConfig;
import app.common.ActivityHolder;
import app.common.ListenerRegistry;
import app.common.StateListener;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class ViewPopup implements PopupController, StateListener {
    public OverlayWindow popupHelper;

    public ViewPopup() {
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
        // Clearing the field after hide() makes repeated dismiss calls do nothing.
        if (popupHelper != null) {
            popupHelper.hide();
            popupHelper = null;
        }
    }

    @Override
    public void show(AdConfig config, final Callback callback) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        // No activity, or a dead one, returns without any callback events.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }
        final ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(activity);
        view.setImage(config.getIconUrl());
        view.setTitle(buildTitle(config));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpen(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel(v);
                }
            }
        });
        // Show and dismiss events come from window attachment, so onDismiss fires whenever the
        // view is detached from its window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        popupHelper = OverlayWindow.create(view, config.getPopExposedTime());
        popupHelper.show();
    }

    /**
     * The title is four fixed fragments with the brand after the first two, and a null or empty
     * brand adds nothing.
     */
    public final String buildTitle(AdConfig config) {
        StringBuilder builder = new StringBuilder(TextDecoder.decode(new byte[] {}, 209));
        return builder.append(StringDecoder.decode(new byte[] {}, 126))
                .append(TextUtils.isEmpty(config.getBrand()) ? "" : config.getBrand())
                .append(TextDecoder.decode(new byte[] {}, 102))
                .append(TextDecoder.decode(new byte[] {}, 104))
                .toString();
    }
}
