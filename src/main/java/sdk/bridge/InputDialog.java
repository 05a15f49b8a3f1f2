/*
 * A text-input dialog with confirm and close image buttons. onCreate inflates the layout, sizes
 * the window to 90% of the screen width and lets a touch outside cancel it. Clicks fade the tapped
 * view in; confirm passes non-empty text to the registered listener, while close dismisses the
 * dialog.
 */
package sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class InputDialog extends Dialog implements View.OnClickListener {
    public EditText inputField;
    public ImageView closeButton;
    public ImageView confirmButton;
    public LayoutInflater inflater;
    public OnInputConfirmListener listener;

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews() {
        Context context = getContext();
        // The service name comes from a decoded constant, and the result is cast to
        // LayoutInflater, so it must name that service.
        inflater = (LayoutInflater) context.getSystemService(StringDecoder2.ByteStringDecoder(new byte[]{}, 102));
        // The layout is inflated with no parent, so its root layout params are dropped; the window
        // size comes from setWidthRatio instead.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_upload_id, null);
        closeButton = (ImageView) view.findViewById(R.id.close_button);
        inputField = (EditText) view.findViewById(R.id.id_input_text);
        confirmButton = (ImageView) view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(view);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        double screenWidth = metrics.widthPixels;
        // -2 is WRAP_CONTENT, so the height follows the content while the width is fixed: 1080 px
        // × 0.9 gives 972.
        params.height = -2;
        params.width = (int) (screenWidth * widthRatio);
        window.setAttributes(params);
    }

    public void setListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click, on either button, animates the tapped view's alpha from 0 to 1 over 300 ms
        // as feedback.
        float[] values = new float[2];
        values[0] = 0F;
        values[1] = 1F;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, values);
        animator.setDuration(300).start();
        if (v.getId() == R.id.confirm_button) {
            String input = inputField.getText().toString();
            // Empty text shows a toast and keeps the dialog open; confirming never dismisses it,
            // so the listener must do that if needed.
            if (TextUtils.isEmpty(input)) {
                String message = StringDecoder.decode(new byte[]{}, 200);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener set, valid input is silently ignored.
            if (listener != null) {
                listener.onInputConfirmed(input);
            }
        } else if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The width is applied after initViews has set the content view.
        setWidthRatio(0.9f);
        // A touch outside the dialog cancels it, the same as dismissing.
        setCanceledOnTouchOutside(true);
    }

    public interface OnInputConfirmListener {
        void onInputConfirmed(String inputText);
    }
}
