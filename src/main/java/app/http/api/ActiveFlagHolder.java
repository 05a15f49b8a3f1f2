/*
 * Sends HTTP requests with java.net.HttpURLConnection and wraps the result in an HttpResponse.
 * execute applies a fixed timeout and passes the request to performRequest. performRequest calls
 * openConnection, which sets headers, method and timeouts and, for POST, writes a form body
 * through writePostBody. performRequest follows at most one 301 or 302, returns a body stream only
 * for status 200 (unwrapping gzip when the encoding header matches), and returns null if anything
 * throws. Loading the class also replaces the process-wide default HTTPS socket factory.
 */
package app.http.api;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;

import ad.util.Logger2;
import ad.util.TimeUtils;
import app.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 真正的网络请求实现执行类
 *
 */
public class ActiveFlagHolder implements PlaceholderStub {

    /**
     * Three times TimeUtils.MILLIS_PER_SECOND. execute uses it as both the connect and the read
     * timeout, so each phase is limited on its own, and a redirected request gets the full budget
     * again.
     */
    public static final int TIMEOUT_MILLIS = TimeUtils.MILLIS_PER_SECOND * 3;

    // Default HTTPS socket factory that restricts the enabled protocols of every created socket
    static {
        // Runs once when the class is loaded. It changes the default factory for every
        // HttpsURLConnection opened afterwards in the process, not only those made here.
        try {
            // Wraps a factory from a newly initialised SSLContext and sends every createSocket
            // overload through enableProtocols before the socket is returned.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    // The anonymous class initializer may throw the checked exceptions of
                    // getInstance and init. They surface at the new expression and are caught
                    // below, which leaves the previous default factory in place.
                    SSLContext sslcontext = SSLContext.getInstance(StringUtil.decode(new byte[]{}, 96));
                    // Null key managers, trust managers and random source make the context fall
                    // back to the platform defaults.
                    sslcontext.init(null, null, null);
                    delegate = sslcontext.getSocketFactory();
                }

                // Null and non-SSL sockets pass through unchanged; only SSLSocket instances have
                // their enabled protocol list replaced.
                public final Socket enableProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    Socket socket = delegate.createSocket(s, host, port, autoClose);
                    return enableProtocols(socket);
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port);
                    return enableProtocols(socket);
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port, localHost, localPort);
                    return enableProtocols(socket);
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket socket = delegate.createSocket(host, port);
                    return enableProtocols(socket);
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    Socket socket = delegate.createSocket(address, port, localAddress, localPort);
                    return enableProtocols(socket);
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with the fixed TIMEOUT_MILLIS. Callers must handle a null result, which
     * performRequest returns on any exception.
     */
    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        return performRequest(httpRequest, TIMEOUT_MILLIS);
    }

    /**
     * Encodes the pair list as URL-encoded key, separator, value, separator entries and writes
     * them as the request body. Null pairs and pairs with an empty key or value are skipped, and a
     * null or empty list writes nothing. Any exception is swallowed, so the request still goes
     * ahead after a failed write.
     */
    public final void writePostBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            // Set before the list is checked, so the connection is marked for output even when no
            // body is sent.
            httpURLConnection.setDoOutput(true);
            List<StringPair> params = httpRequest.f();
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    StringPair pair = params.get(i);
                    if (pair != null && !TextUtils.isEmpty(pair.getKey()) && !TextUtils.isEmpty(pair.getValue())) {
                        sb.append(URLEncoder.encode(pair.getKey(), StringUtil.decode(new byte[]{}, 225)));
                        sb.append(StringCodec.decode(new byte[]{}, 153));
                        sb.append(URLEncoder.encode(pair.getValue(), StringUtil.decode(new byte[]{}, 30)));
                        sb.append(StringCodec.decode(new byte[]{}, 16));
                    }
                }
                // Drop the trailing separator
                if (sb.length() > 0) {
                    // deleteCharAt removes exactly one character, so this trims the whole trailing
                    // separator only while that separator is one character long.
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
                // Getting the output stream opens the connection, which is why openConnection sets
                // headers, method and timeouts before calling this method. No charset is given, so
                // the writer uses the platform default.
                outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                outputStreamWriter.write(sb.toString());
                outputStreamWriter.flush();
            }
        } catch (Exception unused) {
        } finally {
            // Runs on every path; the writer is still null when no body was written.
            StreamUtils.closeQuietly(outputStreamWriter);
        }
    }

    /**
     * Connects to the url argument rather than to the request's own address, so performRequest can
     * reuse the same request's headers, method and body for a redirect target. Each header pair
     * becomes a request property, and a later pair with the same key overwrites an earlier one.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        List<StringPair> headers = httpRequest.b();
        if (headers != null) {
            for (StringPair pair : headers) {
                httpURLConnection.setRequestProperty(pair.getKey(), pair.getValue());
            }
        }
        // Any method other than GET gets the second method string, but only POST gets a body
        // below.
        String method = HttpRequest.Method.GET == httpRequest.d()
                ? StringCodec.decode(new byte[]{}, 48)
                : StringUtil.decode(new byte[]{}, 12);
        httpURLConnection.setRequestMethod(method);
        httpURLConnection.setConnectTimeout(timeout);
        httpURLConnection.setReadTimeout(timeout);
        if (HttpRequest.Method.POST == httpRequest.d()) {
            writePostBody(httpURLConnection, httpRequest);
        }
        // For POST, writing the body has already connected, so connect() adds nothing there. For
        // other methods this is where the connection opens.
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Returns a response with a stream only for status 200. Other codes give a response with
     * length 0 and no stream, and exceptions give null after logging. Example: 302 then 200 yields
     * the second connection's body. 302 then 301 yields a response carrying 301 and no stream,
     * since only one redirect is followed.
     */
    public HttpResponse performRequest(HttpRequest httpRequest, int timeout) {
        try {
            HttpURLConnection connection = openConnection(httpRequest.a(), httpRequest, timeout);
            // Blocks until the status line arrives, bounded by the read timeout.
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Follow a single redirect
            if (responseCode == 301 || responseCode == 302) {
                // The redirect target is read from a response header before disconnecting. If the
                // header is missing, new URL(null) throws in openConnection and the whole call
                // returns null.
                String location = connection.getHeaderField(StringCodec.decode(new byte[]{}, 35));
                connection.disconnect();
                Logger2.info(StringCodec.decode(new byte[]{}, 70), StringCodec.decode(new byte[]{}, 129) + responseCode + StringUtil.decode(new byte[]{}, 235) + responseMessage + StringUtil.decode(new byte[]{}, 160) + location + StringUtil.decode(new byte[]{}, 134));
                // The same request object is reused, so a POST is sent again, with its body, to
                // the new location.
                connection = openConnection(location, httpRequest, timeout);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            Logger2.info(!TextUtils.isEmpty(responseMessage) ? StringCodec.decode(new byte[]{}, 30) : StringUtil.decode(new byte[]{}, 254), !TextUtils.isEmpty(responseMessage) ? StringUtil.decode(new byte[]{}, 127) + responseCode + StringCodec.decode(new byte[]{}, 205) + responseMessage : StringCodec.decode(new byte[]{}, 106) + responseCode);
            if (responseCode != 200) {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            }
            // Nothing here closes the connection or stream, so whoever reads the returned
            // HttpResponse must close it.
            InputStream inputStream = connection.getInputStream();
            // The content encoding is lowercased and searched for a marker string. When it is
            // found, the stream is wrapped so callers read decompressed bytes.
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String encoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding) && encoding.indexOf(StringCodec.decode(new byte[]{}, 11)) >= 0) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
            }
            // getContentLength gives -1 when the length is unknown. With gzip it is the header
            // value, which is the compressed size.
            return new HttpResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
        } catch (Exception e) {
            Logger2.errorThrowable(StringCodec.decode(new byte[]{}, 35), StringUtil.decode(new byte[]{}, 154), e);
            return null;
        }
    }
}
