/*
 * Returns a fresh random version-4 UUID in its 36-character hyphenated string form.
 */
package app.id.uuid;

import java.util.UUID;

public class UuidUtils {
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
