/*
 * Delivers Android messages on the main thread to each ResponseCallback in the public listeners
 * Vector, using one shared dispatcher kept in a nested holder class. handleMessage passes a
 * message to dispatch only when at least one listener is present, and logs otherwise.
 */
package net.jalvovia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.Vector;

public class MessageDispatcher extends Handler {

	public Vector<ResponseCallback> listeners = new Vector<>();

	public static final String TAG = MessageDispatcher.class.getSimpleName();



	public MessageDispatcher() {
		// Binding to the main looper makes handleMessage run on the main thread, whichever thread
		// builds the dispatcher.
		super(Looper.getMainLooper());
		Log.e(TAG, StringDecoder.decode(new byte[]{}, 147));
	}

	public static MessageDispatcher getInstance() {
		// INSTANCE is built when ActivityTracker is first initialized, so the first call to either
		// accessor creates the dispatcher.
		return ActivityTracker.getInstance();
	}

	public static MessageDispatcher getMainHandler() {
		return getInstance();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (getListenerCount()>0) {
			dispatch(msg);
		} else {
			Log.e(TAG, StringDecoder2.decode(new byte[]{}, 218));
		}
	}

	// notifies the listeners in reverse order, over a snapshot of the list
	public final void dispatch(Message msg) {
		Object[] array = listeners.toArray();
		for (int i = array.length - 1; i >= 0; i--) {
			((ResponseCallback) array[i]).onMessage(msg);
		}

	}

	public synchronized int getListenerCount() {
		return listeners.size();
	}

	public static interface ResponseCallback {
		void onMessage(Message msg);
	}

	public static class ActivityTracker {
		public static final MessageDispatcher INSTANCE = new MessageDispatcher();

		public static MessageDispatcher getInstance() {
			return INSTANCE;
		}
	}
}
