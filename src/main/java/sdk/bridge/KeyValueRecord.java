/*
 * Mutable holder for a title and a timestamp, set and read through plain accessors without any
 * checks.
 */
package sdk.bridge;

public class KeyValueRecord {
    public String title;

    public long timestamp;

    public String getTitle() {
        return title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
