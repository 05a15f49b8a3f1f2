/*
 * Holds timeouts and headers for requests as public fields that toString prints.
 */
package net.jalvovia.client;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {

	/**
	 * All three timeouts start at 60; this class does not fix their unit.
	 */
	public int connectTimeout = 60;

	/**
	 * LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
	 * were added.
	 */
	public Map<String, String> headers = new LinkedHashMap<String, String>();

	public int readTimeout = 60;
	public int writeTimeout = 60;

	public RequestConfig() {
	}

	@Override
	public String toString() {
		return StringDecoder.decode(new byte[]{}, 196) + connectTimeout + StringDecoder.decode(new byte[]{}, 175) + headers + StringDecoder2.decode(new byte[]{}, 155) + readTimeout + StringDecoder.decode(new byte[]{}, 164) + writeTimeout + '}';
	}
}
