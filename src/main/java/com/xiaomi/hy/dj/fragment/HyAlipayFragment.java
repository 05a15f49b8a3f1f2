/*
 * Runs a payment on a background thread by loading a class reflectively, building it with the host
 * activity and invoking its two-argument method with the pay info, then hands the returned status
 * back to the UI thread. One status starts order polling through queryResult, another reports a
 * user cancel, and any other status reports a failure through CallbackHandler with the callback
 * URL and the pay info. onQuery then checks each polled result and reports and passes on code 169
 * when it matches.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HyAlipayFragment extends BaseFragment {
	public static final String TAG = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onPay(String payType, final String payInfo, final String callbackUrl) {
		Logger.e(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 5) + payInfo + StringDecoder2.decode(new byte[]{}, 88)
			+ callbackUrl);
		// The reflective pay call blocks until it returns, so it runs off the main thread, and
		// each branch that touches the dialog or the callbacks is posted back with runOnUiThread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 80));
					Constructor<?> constructor = clazz.getConstructor(Activity.class);
					Object instance = constructor.newInstance(getActivity());
					Method pay = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 126), String.class, boolean.class);
					// The call gets the pay info and true, and its String result is parsed by
					// PayResult into the status checked below.
					String result = (String) pay.invoke(instance, payInfo, true);
					final PayResult payResult = new PayResult(result);
					String resultStatus = payResult.getResultStatus();
					Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 175) + payResult.toString());
					// A null status throws here and lands in the catch block.
					if (resultStatus.equals(StringDecoder2.decode(new byte[]{}, 217))) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{}, 173));
								dialog.setMessage(StringDecoder2.decode(new byte[]{}, 87));
								// poll the order status: 4000 ms in total, every 1000 ms
								queryResult(payType, 4000L, 1000L);
							}
						});
					} else if (resultStatus.equals(StringDecoder.decode(new byte[]{}, 156))) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								CallbackHandler.callback(getActivity(), callbackUrl, DJResultCode.RESULT_CODE_USER_CANCELLED, payInfo);
							}
						});

					} else {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								CallbackHandler.callback(getActivity(), callbackUrl, DJResultCode.RESULT_CODE_PAY_FAILED,payInfo);
							}
						});
					}

				} catch (Exception e) {
					// Any reflection, invocation or parsing failure is only logged here, so this
					// path sends no callback.
					e.printStackTrace();
					Logger.e(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 109));
				}

			}
		}).start();
	}


	@Override
	public void onQuery(String result) {
		Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 206) + result);
		// Only a matching result is reported and forwarded; any other result does nothing here,
		// which leaves the polling from onPay in charge.
		boolean success = result.equals(StringDecoder2.decode(new byte[]{}, 8));
		if(success) {
			Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 165));
			ReporterUtils.getInstance().report(169);
			callbackErrorcode(169);
		}
	}
}
