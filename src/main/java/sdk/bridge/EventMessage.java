/*
 * Pairs an integer code with its arguments; a call with no arguments stores an empty array.
 */
package sdk.bridge;

public class EventMessage {

    public int code;

    public Object[] args;

    public EventMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
