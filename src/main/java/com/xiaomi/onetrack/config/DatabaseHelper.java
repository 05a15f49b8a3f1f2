/*
 * SQLiteOpenHelper at schema version 1 that runs a single SQL statement in onCreate and logs that
 * it did. onUpgrade does nothing, so raising databaseVersion would leave existing tables as they
 * are. All the named string constants are null here.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String constantA = null;
    public static final String constantB = null;
    public static final String constantC = null;
    public static final String constantD = null;
    public static final String constantE = null;
    public static final String constantF = null;
    public static final String constantG = null;
    public static final String constantH = null;
    private static final String constantI = null;
    private static final int databaseVersion = 1;

    public DatabaseHelper(Context context) {
        // Passing null for the cursor factory makes SQLite use its default cursors.
        super(context, StringDecoder.decode(new byte[]{}, 108), null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(new byte[]{}, 203));
        Log.d(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 188));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
