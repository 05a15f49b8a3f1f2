package com.browser;

import android.os.Bundle;

import app.bridge.model.PushPayload;
import com.web.WebPageActivity;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

/**
 * The web page that Router.openPage opens: WebPageActivity, given its page as a PushPayload
 * (the extra Router puts it under) instead of a plain url.
 */
public class WebBrowserActivity extends WebPageActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		PushPayload payload = getIntent().getParcelableExtra(StringDecoder.decode(new byte[0], 180));
		if (payload != null) {
			getIntent().putExtra(StringDecoder.decode(new byte[] { }, 105), payload.url);
		}
		super.onCreate(savedInstanceState);
	}
}
