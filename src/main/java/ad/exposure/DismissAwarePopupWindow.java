/*
 * Changes PopupWindow dismissal so that a dismiss called from one specific calling method goes to
 * a registered listener instead of closing the popup. dismissInternal always closes it.
 */
package ad.exposure;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class DismissAwarePopupWindow extends PopupWindow {
    public OnDismissListener dismissListener;

    public DismissAwarePopupWindow(View contentView) {
        super(contentView);
    }

    public DismissAwarePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // A dismissal coming from one particular caller is handed to the listener instead
        var stack = new Exception().getStackTrace();
        // Index 1 of a freshly created stack trace is the method that called dismiss.
        if (stack.length >= 2) {
            String name = stack[1].getMethodName();
            if (StringDecoder.decode(new byte[]{}, 30).equals(name)) {
                // With no listener set, even that caller's dismissal falls through and closes the
                // popup.
                if (null != dismissListener){
                    dismissListener.onDismiss();
                    return;
                }
            }
        }
        dismissInternal();
    }

    /**
     * Skips the interception, so a listener can use it to really close the popup.
     */
    public final void dismissInternal() {
        super.dismiss();
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}
