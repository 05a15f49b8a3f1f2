/*
 * A lazily created singleton that holds at most one boolean listener and forwards each value to
 * it.
 */
package sdk.bridge;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class BoolCallbackHolder {
    public static BoolCallbackHolder instance = null;
    public OnBoolChangeListener listener;

    public BoolCallbackHolder() {
        StringDecoder2.ByteStringDecoder(new byte[]{}, 126);
        listener = null;
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static BoolCallbackHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new BoolCallbackHolder();
        return instance;
    }

    /**
     * With no listener registered, the value is dropped; setListener replaces any earlier
     * listener.
     */
    public void notifyListener(boolean value) {
        if (listener != null) {
            listener.onChanged(value);
        }
    }

    public void setListener(OnBoolChangeListener listener) {
        this.listener = listener;
    }

    public interface OnBoolChangeListener {
        void onChanged(boolean value);
    }
}
