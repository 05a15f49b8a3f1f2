/** Stand-in for the game-center SDK's wallet pay screen (a billing service that can't be had): the SDK shows it
 * and calls onPay; its order query (queryResult) always answers "unpaid" to onQuery. */
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public abstract class BaseFragment extends Fragment {
    public static final String UNPAID = "unpaid";
    public ProgressDialog dialog;
    public int resultCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
    }

    public abstract void onPay(String payType, String payInfo, String callbackUrl);

    public abstract void onQuery(String result);

    public void queryResult(String payType, long totalMs, long intervalMs) {
        onQuery(UNPAID);
    }

    public void callbackErrorcode(int code) {
        resultCode = code;
    }
}
