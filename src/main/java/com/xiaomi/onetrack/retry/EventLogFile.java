/*
 * Keeps a per-day, append-only file of records, where each line is a JSON object holding a source
 * and a record, encrypted through EventStore and Base64 encoded. writeRecord appends lines,
 * readRecords returns today's entries, and FlushTask passes them to an UploadCallback before
 * calling purgeLogFiles. The uploading and hasPendingRecords flags gate uploadRecords;
 * uploadRecords sets uploading, and FlushTask clears it when it ends. The static synchronized
 * methods share the class lock, so writing, reading and purging never overlap.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import app.intent.launch.TaskExecutor;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EventLogFile {
    public static final long TYPE_DEFERRED = 2;
    public static final long TYPE_INSTANT = 1;
    public static final long TYPE_NORMAL = 0;
    private static boolean enabled = false;
    /**
     * Format string that receives the formatted date, giving one file name per day.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 107);
    /**
     * Starts true so the first check can upload; writes and non-empty reads set it, and a purge
     * that leaves no files clears it.
     */
    private static volatile boolean hasPendingRecords = true;
    private static final String PRIVATE_NAME = StringDecoder.decode(new byte[]{}, 9);
    private static final String PRIVATE_LABEL = StringDecoder2.decode(new byte[]{}, 139);
    public static final String PUBLIC_NAME = StringDecoder2.decode(new byte[]{}, 192);
    public static final String PUBLIC_LABEL = StringDecoder.decode(new byte[]{}, 5);
    /**
     * Every use of this shared SimpleDateFormat is inside a static synchronized method, which
     * matters because the class is not safe for concurrent use.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 182));
    private static volatile boolean uploading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String source, String record) {
        writeRecord(source, record);
    }

    // Appends one encrypted, encoded record as a line to today's file
    private static synchronized void writeRecord(String source, String record) {
        // The current date picks the file, so a record written just after midnight goes into the
        // new day's file.
        String formattedDate = dateFormat.format(new Date());
        String logFileName = String.format(fileNameFormat, formattedDate);
        File file = new File(getLogDir(), logFileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Missing parent directories are created first so that createNewFile does not fail on
            // first use.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject entry = new JSONObject();
            entry.put(StringDecoder.decode(new byte[]{}, 131), source);
            entry.put(StringDecoder2.decode(new byte[]{}, 95), record);
            byte[] encrypted = EventStore.encrypt(entry.toString());
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Util.encode(encrypted));
            bufferedWriter.newLine();
            // Set only after the line is written; if any step throws, the error is logged and the
            // record is dropped.
            hasPendingRecords = true;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 196) + e.toString());
            e.printStackTrace();
        } finally {
            // The buffered writer is closed first so that its buffer is flushed into the file
            // writer before that writer is closed.
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean state) {
        uploading = state;
        return state;
    }

    private static String getLogDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 26);
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isFirstRun() {
        // True while the marker file is absent from the app's files directory.
        return !new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 20)).exists();
    }

    public static boolean canUpload() {
        return !uploading && hasPendingRecords;
    }

    public static void logAsync(String source, String record) {
        TaskExecutor.executor.execute(new LogRecordTask(source, record));
    }

    public static synchronized void uploadRecords(UploadCallback uploadCallback) {
        // The method lock makes checking and setting uploading a single step, so two callers
        // cannot both start a FlushTask; the marker file must also be absent.
        if (canUpload() && uploadCallback != null && isFirstRun()) {
            uploading = true;
            TaskExecutor.executor.execute(new FlushTask(uploadCallback));
        }
    }

    // Creates one marker file and removes the other
    public static void setFlag(boolean isEnabled) {
        // On success exactly one of the two markers exists afterwards; createNewFile on an
        // existing file just returns false, so repeating a call is harmless.
        File enabledFile = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 67));
        File disabledFile = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 222));
        try {
            if (isEnabled) {
                enabledFile.createNewFile();
                if (disabledFile.exists()) {
                    disabledFile.delete();
                    return;
                }
                return;
            }
            disabledFile.createNewFile();
            if (enabledFile.exists()) {
                enabledFile.delete();
            }
        } catch (IOException e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 243) + isEnabled + StringDecoder.decode(new byte[]{}, 103), e);
        }
    }

    public static synchronized void purgeLogFiles(boolean removeAll) {
        try {
            File file = new File(getLogDir());
            if (file.exists() && file.isDirectory()) {
                String formattedDate = dateFormat.format(new Date());
                String logFileName = String.format(fileNameFormat, formattedDate);
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    // With removeAll false, today's file is kept, matched by name ignoring case;
                    // directories are never deleted.
                    if (listFiles[i].isFile() && (removeAll || !listFiles[i].getName().equalsIgnoreCase(logFileName))) {
                        listFiles[i].delete();
                    }
                }
                // Pending is cleared only if nothing is left, so a kept file for today or a file
                // that could not be deleted leaves it set; a missing directory clears it as well.
                if (file.listFiles().length == 0) {
                    hasPendingRecords = false;
                }
                return;
            }
            hasPendingRecords = false;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 77) + e.toString());
            e.printStackTrace();
        }
    }

    // Reads today's records, keeping at most the last 100
    public static synchronized List<JSONObject> readRecords() {
        String formattedDate = dateFormat.format(new Date());
        String logFileName = String.format(fileNameFormat, formattedDate);
        File file = new File(getLogDir(), logFileName);
        // Returns null when today's file does not exist, but an empty list when the file exists
        // with no lines.
        if (!file.exists()) {
            return null;
        }
        List<JSONObject> records = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // A line that fails to decode, decrypt or parse ends the loop through the catch,
                // keeping the records read before it.
                records.add(new JSONObject(EventStore.decrypt(Base64Util.decode(readLine))));
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 184) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // For example, 130 records become the view subList(30, 130), which holds the last 100 in
        // file order.
        if (records.size() > 100) {
            records = records.subList(records.size() - 100, records.size());
        }
        if (records.size() > 0) {
            hasPendingRecords = true;
        }
        return records;
    }
}
