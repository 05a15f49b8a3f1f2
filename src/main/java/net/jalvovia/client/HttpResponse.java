/*
 * Holds the result of one HTTP request as public mutable fields with plain getters and setters.
 */
package net.jalvovia.client;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class HttpResponse {
	/**
	 * These defaults are what HttpClient.getWithParams returns on failure, so an untouched
	 * response reads as status 500 with empty text.
	 */
	public int statusCode = 500;
	/**
	 * Has no setter, so it stays 0 unless the public field is assigned directly.
	 */
	public long elapsedMillis = 0;
	public String message = "";
	public String bodyText = "";
	/**
	 * Starts null, because no default array is assigned.
	 */
	public byte[] body;

	public int getStatusCode() {
		return statusCode;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return StringDecoder2.decode(new byte[]{}, 220) + bodyText + '\'' + StringDecoder.decode(new byte[]{}, 1) + statusCode + StringDecoder.decode(new byte[]{}, 13) + elapsedMillis + StringDecoder2.decode(new byte[]{}, 93) + message + '\'' + '}';
	}
}
