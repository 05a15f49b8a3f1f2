/*
 * Declares an empty marker interface with no methods.
 */
package ad.core.api.common.service.link.info;

public interface LinkData {
}
