/*
 * Wraps the outcome of one API call as parsed data, an error, or both; the static factories pick
 * the matching constructor, and hasData tells a full success apart from the other forms.
 */
package app.http.api;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResponse<T> {
    public final T data;
    public final com.miui.zeus.mimo.sdk.server.http.Error error;

    public ApiResponse(Error error) {
        this.data = null;
        this.error = error;
    }

    public ApiResponse(T data) {
        this.data = data;
        this.error = null;
    }

    public ApiResponse(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> ApiResponse<T> error(Error error) {
        return new ApiResponse<>(error);
    }

    public static <T> ApiResponse<T> withError(T data, Error error) {
        return new ApiResponse<>(data, error);
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(data);
    }

    public T getData() {
        return this.data;
    }

    public Error getError() {
        return this.error;
    }

    /**
     * True only for the success form, data present and no error, so a withError result counts as a
     * failure even though it carries data.
     */
    public boolean hasData() {
        return this.data != null && this.error == null;
    }
}
