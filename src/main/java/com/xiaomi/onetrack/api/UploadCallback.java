/*
 * A callback interface whose single method receives each record together with its source, both as
 * strings.
 */
package com.xiaomi.onetrack.api;

/** Receives each record of the offline log when it is handed over. */
public interface UploadCallback {
    void onUpload(String source, String record);
}
