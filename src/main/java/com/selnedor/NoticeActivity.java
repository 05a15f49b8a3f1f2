/*
 * Shows a message passed in the launching intent inside a small window pinned to the top of the
 * screen. Touches outside the window pass through to what lies behind, and the activity closes on
 * such a touch or on a click of one view. onCreate applies the configured orientation, edits the
 * window's layout parameters before super.onCreate and setContentView, then styles and fills the
 * text. For orientation 0 the window spans the full width with smaller left-aligned text;
 * otherwise it is offset down by getStatusBarHeight. Each creation ends by storing true in
 * PreferenceStore.
 */
package com.selnedor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.request.UpdateDialog;
import ads.mediation.util.AppLog;
import ads.mediation.util.PreferenceStore;
import app.cache.params.SplashConfig;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class NoticeActivity extends Activity {
	public TextView tv;
	public String message;
	/**
	 * Returns the pixel size of a dimension resource looked up by name, 0 when no such resource id
	 * exists, or 30dp converted to pixels if the lookup throws.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		try {
			int resourceId = getResources().getIdentifier(StringDecoder2.decode(new byte[] { }, 188), StringDecoder.decode(new byte[] { }, 224), StringDecoder.decode(new byte[] { }, 54));
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			result = UpdateDialog.dp2px(this, 30.0F);
		}
		return result;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int targetSdkVersion = getApplicationInfo().targetSdkVersion;
		int orientation = SplashConfig.getInstance().getOrientation();
		// This branch needs both a target SDK of 28 or higher and a device on API 26 or 27; every
		// other combination requests the orientation.
		if(targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			// Orientation is not requested on Android 8.0/8.1 when targeting API 28+
			AppLog.logDebugTagged(StringDecoder2.decode(new byte[] { }, 106), StringDecoder2.decode(new byte[] { }, 10));
		} else {
				/*设置窗口显示方向：
				  0 横屏
				  1 竖屏
				  -1 跟随系统
				 */
			setRequestedOrientation(orientation);
		}
		// FLAG_NOT_TOUCH_MODAL
		getWindow().setFlags(32, 32);
		// FLAG_WATCH_OUTSIDE_TOUCH
		getWindow().setFlags(262144, 262144);
		final Window window = getWindow();
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		//设置悬浮窗口长宽数据
		lp.horizontalMargin = 0;
		if (orientation == 0) {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.verticalMargin = 0;
		}
		// Orientation 1 moves the window down by the value from getStatusBarHeight; orientation 0
		// keeps it at the very top.
		lp.y = orientation == 0 ? 0 : getStatusBarHeight();
		window.setAttributes(lp);
		super.onCreate(savedInstanceState);
		setContentView(2131493156);
		findViewById(2131297070).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = getIntent().getStringExtra(StringDecoder2.decode(new byte[] { }, 76));
		tv = (TextView) findViewById(2131297071);
		//横屏设置message提示样式
		if (orientation == 0) {
			AppLog.logDebugMessage(StringDecoder.decode(new byte[] { }, 66), StringDecoder.decode(new byte[] { }, 253));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tv.setGravity(Gravity.LEFT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = UpdateDialog.dp2px(this, 10.0F);
			params.rightMargin = UpdateDialog.dp2px(this, 10.0F);
			params.topMargin = UpdateDialog.dp2px(this, 2.0F);
			tv.setLayoutParams(params);
		}
		// A missing extra leaves message null, and TextView then shows empty text.
		tv.setText(message);
		PreferenceStore.putBoolean(StringDecoder2.decode(new byte[] { }, 16), StringDecoder2.decode(new byte[] { }, 214), true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Close when touched outside the window
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
