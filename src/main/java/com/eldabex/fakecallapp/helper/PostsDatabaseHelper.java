package com.eldabex.fakecallapp.helper;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.eldabex.fakecallapp.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores scheduled fake calls in the single users table; use getInstance to share one helper.
 */
public class PostsDatabaseHelper extends SQLiteOpenHelper {

    // Database Info
    private static final String DATABASE_NAME = "postsDatabase";
    /**
     * Raising this triggers onUpgrade, which drops the users table and every saved row.
     */
    private static final int DATABASE_VERSION = 1;

    // Table Names
    private static final String TABLE_USERS = "users";

    // User Table Columns
    private static final String KEY_USER_ID = "id";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_PROFILE_PICTURE_URL = "profilePictureUrl";
    private static final String KEY_USER_FAKENUMBER = "fakenumber";
    private static final String KEY_USER_FAKE_TIME = "faketime";
    private static final String KEY_USER_FAKE_VOICE = "fakevoice";
    private static final String KEY_USER_FAKE_VOICE_NAME = "fakevoicename";
    private static final String KEY_USER_FAKE_DEVICE = "fakedevice";
    private static final String KEY_USER_FAKE_DEVICE_ID = "fakedeviceid";

    private static PostsDatabaseHelper sInstance;
    private static final String TAG = PostsDatabaseHelper.class.getSimpleName();

    public PostsDatabaseHelper (Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized PostsDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to an Activity.
            sInstance = new PostsDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    // Called when the database connection is being configured.
    // Configure database settings for things like foreign key support, write-ahead logging, etc.
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Foreign key enforcement is set per connection, so it is applied on every open.
        db.setForeignKeyConstraintsEnabled(true);
    }

    // Called when the database is created for the FIRST time.
    // If a database already exists on disk with the same DATABASE_NAME, this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite column types are only affinities; every field except deviceid is put as a String
        // and read back with getString.
        String CREATE_USERS_TABLE = "CREATE TABLE " + TABLE_USERS +
                "(" +
                KEY_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + // Define a primary key
                KEY_USER_NAME + " TEXT, " +
                KEY_USER_PROFILE_PICTURE_URL + " TEXT, "+
                KEY_USER_FAKENUMBER + " TEXT, " +
                KEY_USER_FAKE_TIME + " TEXT, " +
                KEY_USER_FAKE_VOICE + " TEXT, " +
                KEY_USER_FAKE_VOICE_NAME + " TEXT, " +
                KEY_USER_FAKE_DEVICE + " TEXT, " +
                KEY_USER_FAKE_DEVICE_ID + " INTEGER" +
                ")";

        db.execSQL(CREATE_USERS_TABLE);
        Log.d(TAG,"DATABASE IS CREATED");
    }

    // Insert a post into the database
    public void addSchedule(NavDrawerItem sch) {
        // Create and/or open the database for writing
        SQLiteDatabase db = getWritableDatabase();

        // It's a good idea to wrap our insert in a transaction. This helps with performance and ensures
        // consistency of the database.
        db.beginTransaction();
        // Any failure here is caught and logged, not thrown, so the caller gets no error.
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_USER_NAME, sch.fakename);
            values.put(KEY_USER_FAKENUMBER, sch.fakenumber);
            values.put(KEY_USER_PROFILE_PICTURE_URL, sch.profilepic);
            values.put(KEY_USER_FAKE_TIME, sch.faketime);
            values.put(KEY_USER_FAKE_VOICE, sch.fakevoice);
            values.put(KEY_USER_FAKE_VOICE_NAME, sch.fakevoicename);
            values.put(KEY_USER_FAKE_DEVICE, sch.devicename);
            values.put(KEY_USER_FAKE_DEVICE_ID, sch.deviceid);

            // Notice how we haven't specified the primary key. SQLite auto increments the primary key column.
            db.insertOrThrow(TABLE_USERS, null, values);
            // Reached only after a successful insert; without this mark endTransaction rolls the
            // row back.
            db.setTransactionSuccessful();
            Log.d(TAG, "database successfully inserted");
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add post to database");
            e.printStackTrace();
        } finally {
            // Always runs, committing if marked successful and rolling back otherwise.
            db.endTransaction();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, recreates the table empty.
        if (oldVersion != newVersion) {
            // Simplest implementation is to drop all old tables and recreate them
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
            onCreate(db);
        }
    }

    /**
     * Returns an empty list when the table is empty or reading fails.
     */
    public List<NavDrawerItem> getAllPosts() {
        List<NavDrawerItem> posts = new ArrayList<>();

        String POSTS_SELECT_QUERY =
                String.format("SELECT * FROM %s ",
                        TABLE_USERS);

        // "getReadableDatabase()" and "getWriteableDatabase()" return the same object (except under low
        // disk space scenarios)
        Cursor cursor = getReadableDatabase().rawQuery(POSTS_SELECT_QUERY, null);
        try {
            // moveToFirst returns false for an empty result, so the loop is skipped.
            if (cursor.moveToFirst()) {
                do {
                    NavDrawerItem newUser = new NavDrawerItem();
                    // Columns are looked up by name, so their order in the SELECT * result does
                    // not matter.
                    newUser.fakename = cursor.getString(cursor.getColumnIndex(KEY_USER_NAME));
                    newUser.fakenumber = cursor.getString(cursor.getColumnIndex(KEY_USER_FAKENUMBER));
                    newUser.profilepic = cursor.getString(cursor.getColumnIndex(KEY_USER_PROFILE_PICTURE_URL));
                    newUser.faketime = cursor.getString(cursor.getColumnIndex(KEY_USER_FAKE_TIME));
                    newUser.devicename = cursor.getString(cursor.getColumnIndex(KEY_USER_FAKE_DEVICE));
                    newUser.fakevoice = cursor.getString(cursor.getColumnIndex(KEY_USER_FAKE_VOICE));
                    newUser.fakevoicename = cursor.getString(cursor.getColumnIndex(KEY_USER_FAKE_VOICE_NAME));
                    newUser.deviceid = cursor.getInt(cursor.getColumnIndex(KEY_USER_FAKE_DEVICE_ID));
                    posts.add(newUser);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get posts from database");
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return posts;
    }
}
