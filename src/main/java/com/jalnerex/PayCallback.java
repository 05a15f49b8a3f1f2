/*
 * Receives the result of one miUniPay call and maps its code onto the order before handing it to
 * MiPayAdapter.handleResult. Code 0 gives status 0 and reports the delivery; -18004 and -12 give
 * status 2; -102 leads to a new login and one more payment attempt through PayRetryCallback when
 * retry is allowed; every other code gives status 1.
 */
package com.jalnerex;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.config.ConfigSettings;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class PayCallback implements OnPayProcessListener {
	public final Activity activity;
	public final MiPayAdapter owner;
	public final ConfigSettings order;
	public final MiBuyInfo info;
	/**
	 * True on the first attempt from startPay and false on the retry, so a -102 leads to at most
	 * one re-login for each order.
	 */
	public final boolean allowRetry;

	public PayCallback(MiPayAdapter owner, ConfigSettings order, boolean allowRetry, Activity activity, MiBuyInfo info) {
		this.owner = owner;
		this.order = order;
		this.allowRetry = allowRetry;
		this.activity = activity;
		this.info= info;
	}

	@Override
	public void finishPayProcess(int code) {
		AppLog.logDebug(StringDecoder.decode(new byte[]{}, 111), TextDecoder.decode(new byte[]{}, 39) + code);

		switch (code) {
			case 0:
				order.setCookie(StringDecoder.decode(new byte[]{}, 185));
				order.setStatus(0);
				owner.handleResult(order);
				// The delivery is reported after the result has been handed on, with a decoded
				// message.
				owner.reportOrder(order.getReferer(), StringDecoder.decode(new byte[]{}, 137), true);
				break;
			case -102:
				// Log in again, then retry the payment once.
				if (allowRetry) {
					owner.login(activity, new PayRetryCallback(this));
				} else {
					// Already retried: it fails like any other code.
					order.setCookie(StringDecoder.decode(new byte[]{}, 149));
					order.setStatus(1);
					owner.handleResult(order);
				}
				break;
			case -18004:
			case -12:
				order.setCookie(StringDecoder.decode(new byte[]{}, 46));
				order.setStatus(2);
				owner.handleResult(order);
				break;
			default:
				order.setCookie(StringDecoder.decode(new byte[]{}, 149));
				order.setStatus(1);
				owner.handleResult(order);
				break;
		}
	}
}
