/*
 * Final fields set once, with the map reference kept as passed in; instances reach callers through
 * ResponseCallback.onResponse.
 */
package lifecycle;

import java.util.HashMap;

/** What a social agent answers: a message and the values it hands back (user info, login data ...). */
public class ApiResponse {
    public final String message;
    public final HashMap<String, String> params;

    public ApiResponse(String message, HashMap<String, String> params) {
        this.message = message;
        this.params = params;
    }

    /** Copies the answered values into the given map. */
    public void fillParams(HashMap<String, String> out) {
        // putAll overwrites keys already in out; a null params map leaves out untouched.
        if (params != null) {
            out.putAll(params);
        }
    }

    public String getMessage() {
        return message;
    }
}
