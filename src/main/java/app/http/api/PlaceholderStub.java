/*
 * Single-method contract for running an HttpRequest. ActiveFlagHolder implements it and returns
 * null on failure.
 */
package app.http.api;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * 网络请求助手接口
 */
public interface PlaceholderStub {

    HttpResponse execute(HttpRequest httpRequest);
}
