/*
 * Single-method interface through which the ApiResponse of a call is delivered.
 */
package lifecycle;

/** The answer of a social agent's call (login, user info, share, permissions ...). */
public interface ResponseCallback {
    void onResponse(ApiResponse response);
}
