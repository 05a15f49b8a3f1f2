/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package sdk.bridge;

public interface Callback {

}
