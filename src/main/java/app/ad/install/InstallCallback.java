/*
 * Declares an empty interface with no methods, so it serves only as a type.
 */
package app.ad.install;

public interface InstallCallback {
}
