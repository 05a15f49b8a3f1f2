package app.io;

import java.io.File;
import java.io.IOException;

/** Files the ad click leaves: a downloaded file is valid when it holds something; a marker is an empty file. */
public final class FileChecker {

    public static boolean isValidFile(String path) {
        return path != null && new File(path).length() > 0;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void record(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException ignored) {
            // no marker: the click is simply not remembered
        }
    }
}
