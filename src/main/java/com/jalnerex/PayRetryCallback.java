/*
 * Carries a re-login started after a -102 payment result: success repeats the payment with the
 * stored activity, order and buy info, while failure marks the order status 1 and hands it on.
 */
package com.jalnerex;

import StringHelper.text.codec.TextDecoder;

public class PayRetryCallback implements MiPayAdapter.ResultCallback {
	public final PayCallback payCallback;

	public PayRetryCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	@Override
	public void onSuccess(String uid) {
		// Passing false makes a second -102 end in status 1 instead of another login.
		payCallback.owner.doPay(payCallback.activity, payCallback.order, payCallback.info, false);
	}

	@Override
	public void onFailure(int errorCode, String message) {
		payCallback.order.setCookie(TextDecoder.decode(new byte[]{}, 55));
		payCallback.order.setStatus(1);
		payCallback.owner.handleResult(payCallback.order);
	}
}
