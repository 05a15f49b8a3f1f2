/*
 * Produces a unique id by hashing a random UUID string with HashUtils.hashString.
 */
package ad.util;

import java.util.UUID;

public final class UuidGenerator {

    /**
     * 基于随机UUID生成一个唯一id
     *
     * @return 唯一id
     */
    public static String generateUuid() {
        return HashUtils.hashString(UUID.randomUUID().toString());
    }
}
