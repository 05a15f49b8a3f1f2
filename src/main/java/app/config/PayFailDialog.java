/*
 * A dialog with a close button and two pay buttons; each pay button stays hidden until a listener
 * is set for it, so a channel given no listener never shows.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** The pay-fail dialog: pay again with one of two channels, or close (the order then counts as cancelled). */
public class PayFailDialog extends Dialog {

    public PayFailDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_pay_fail);
        // The back key and outside touches do not close it, so only the buttons' listeners can.
        setCancelable(false);
        findViewById(R.id.pay_fail_primary).setVisibility(View.GONE);
        findViewById(R.id.pay_fail_secondary).setVisibility(View.GONE);
    }

    public void setCloseListener(View.OnClickListener listener) {
        findViewById(R.id.pay_fail_close).setOnClickListener(listener);
    }

    public void setPrimaryPayListener(View.OnClickListener listener) {
        View button = findViewById(R.id.pay_fail_primary);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setSecondaryPayListener(View.OnClickListener listener) {
        View button = findViewById(R.id.pay_fail_secondary);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
