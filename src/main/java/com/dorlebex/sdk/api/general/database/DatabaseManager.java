/*
 * Keeps one SQLiteOpenHelper per application context. On first creation it builds two tables, and
 * it hands out two inner table objects that open their connections through this shared helper. The
 * config table is read and replaced by key; the event table is only appended to.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.IsEventRecord;

import org.json.JSONObject;

/**
 * The SDK's SQLite database: the stored widget configurations and the install-event records.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = DatabaseManager.class.getSimpleName();
    private static final String DATABASE_NAME = "dorlebex_sdk.db";
    private static final int DATABASE_VERSION = 1;

    private static final String CONFIG_TABLE = "config";
    private static final String CONFIG_KEY = "config_key";
    private static final String CONFIG_PROPERTIES = "properties";

    private static final String IS_EVENT_TABLE = "is_events";

    private static DatabaseManager sInstance;

    /**
     * Kept so getInstance can tell whether the cached helper belongs to the current application
     * context.
     */
    private final Context mContext;
    private final ConfigTable mConfigTable = new ConfigTable();
    private final IsEventTable mIsEventTable = new IsEventTable();

    public static synchronized DatabaseManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Using the application context keeps the singleton from holding an Activity. If the
        // process's application context differs from the cached one, a fresh helper replaces it.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new DatabaseManager(appContext);
        }
        return sInstance;
    }

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the key is the primary key, insertProperties with CONFLICT_REPLACE overwrites an
        // existing row for that key instead of adding a second one, so loadProperties finds at
        // most one row.
        db.execSQL("CREATE TABLE " + CONFIG_TABLE + " (" + CONFIG_KEY + " TEXT PRIMARY KEY, "
                + CONFIG_PROPERTIES + " TEXT)");
        // Each record gets its own autoincrementing _id and there is no unique column, so
        // inserting the same click twice stores two rows.
        db.execSQL("CREATE TABLE " + IS_EVENT_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT, content_type TEXT, name TEXT, position_index INTEGER, "
                + "advertiser_id TEXT, time_stamp TEXT, widget_type TEXT, style_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ConfigTable getConfigTable() {
        return mConfigTable;
    }

    public IsEventTable getIsEventTable() {
        return mIsEventTable;
    }

    /**
     * Widget configurations, one JSON object per key.
     */
    public class ConfigTable {

        /**
         * Returns the object stored under the key, or null when there is none.
         */
        public JSONObject loadProperties(String key) {
            JSONObject result = null;
            // The key is bound through the ? placeholder rather than joined into the SQL text.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT " + CONFIG_PROPERTIES + " FROM "
                    + CONFIG_TABLE + " WHERE " + CONFIG_KEY + " = ?", new String[]{key});
            try {
                // When no row matches, moveToFirst is false and the method returns null.
                if (cursor.moveToFirst()) {
                    // Stored text that is not valid JSON throws here; it is logged and null is
                    // returned, the same as a missing key.
                    result = new JSONObject(cursor.getString(0));
                }
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to load properties: " + e.getMessage());
            } finally {
                // Runs on every path, including a parse failure, so the cursor is never left open.
                cursor.close();
            }
            return result;
        }

        /**
         * Stores the object under the key, replacing what was there.
         */
        public void insertProperties(String key, JSONObject properties) {
            ContentValues values = new ContentValues();
            values.put(CONFIG_KEY, key);
            // A null properties object throws NullPointerException here, before the database is
            // touched.
            values.put(CONFIG_PROPERTIES, properties.toString());
            getWritableDatabase().insertWithOnConflict(CONFIG_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Clicks on promoted apps, kept to match later installs.
     */
    public class IsEventTable {

        public void insertRecord(IsEventRecord record) {
            ContentValues values = new ContentValues();
            values.put("package_name", record.getPackageName());
            values.put("content_type", record.getContentType());
            values.put("name", record.getName());
            values.put("position_index", record.getPositionIndex());
            values.put("advertiser_id", record.getAdvertiserId());
            values.put("time_stamp", record.getTimeStamp());
            values.put("widget_type", record.getWidgetType());
            values.put("style_id", record.getStyleId());
            // Every call adds a new row; nothing here checks for an earlier record with the same
            // values.
            getWritableDatabase().insert(IS_EVENT_TABLE, null, values);
        }
    }
}
