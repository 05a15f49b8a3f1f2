package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import app.http.api.StringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's HTTP request model (outside code that can't be had): a URL, a method,
 * headers and form parameters, under the SDK's one-letter member names that the code calls.
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    public final String url;
    public Method method = Method.GET;
    public final List<StringPair> headers = new ArrayList<>();
    public final List<StringPair> params = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    /** New request for the URL. */
    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    /** Sets the method. */
    public void a(Method method) {
        this.method = method;
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.add(new StringPair(name, value));
    }

    /** Adds a form parameter. */
    public void b(String name, String value) {
        params.add(new StringPair(name, value));
    }

    /** The URL. */
    public String a() {
        return url;
    }

    /** The headers. */
    public List<StringPair> b() {
        return headers;
    }

    /** The method's name. */
    public String c() {
        return method.name();
    }

    /** The method. */
    public Method d() {
        return method;
    }

    /** The URL's path. */
    public String e() {
        return Uri.parse(url).getPath();
    }

    /** The form parameters. */
    public List<StringPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
