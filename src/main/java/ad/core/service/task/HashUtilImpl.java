/*
 * An empty HashUtil service implementation with no members of its own.
 */
package ad.core.service.task;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.core.api.common.service.module.HashUtil;

@ServiceImpl
public class HashUtilImpl implements HashUtil {
}
