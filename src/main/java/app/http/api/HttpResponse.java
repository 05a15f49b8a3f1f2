/*
 * Holds the status code, message and body stream of one HTTP reply for BaseApiRequest to read.
 */
package app.http.api;

import java.io.InputStream;

public class HttpResponse {
    public int statusCode;
    public String statusMessage;
    public InputStream stream;

    public HttpResponse(int statusCode, String statusMessage, long available, InputStream stream) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.stream = stream;
    }

    public InputStream getStream() {
        return this.stream;
    }

    /**
     * Only status 200 counts; any other code, including other 2xx codes such as 204, returns
     * false.
     */
    public boolean isSuccess() {
        return this.statusCode == 200;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
