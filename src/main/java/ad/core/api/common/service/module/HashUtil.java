/*
 * Declares an empty marker interface with no methods.
 */
package ad.core.api.common.service.module;

public interface HashUtil {
}
