/*
 * Creates the SQLite schema on first open and wraps the reads and writes the screens need. Most
 * lookups return a raw Cursor from the private query helper, positioned before its first row,
 * which the caller must move through and close. getNotices is the one read that walks and closes
 * its own cursor, returning NoticeItem objects. Every value reaches SQL as a bound argument or
 * through ContentValues.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's local store: services with their rates, products, SMS and bill images, saved numbers
 * and notices. Image columns hold a file name under Downloads/<brand>.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "talk2family.db";
    /**
     * SQLiteOpenHelper compares this with the stored version; onCreate runs only when the file is
     * new, so schema edits reach existing installs only through a higher version.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String[] SCHEMA = {
            "CREATE TABLE service (id INTEGER PRIMARY KEY, pin INTEGER DEFAULT 0, nid INTEGER DEFAULT 0,"
                    + " nid_name INTEGER DEFAULT 0, rates TEXT DEFAULT '', name TEXT, country_code TEXT, image TEXT DEFAULT '')",
            "CREATE TABLE number_type (service_id INTEGER, type_id INTEGER, type_name TEXT)",
            "CREATE TABLE prefix (service_id INTEGER, type TEXT, prefix TEXT)",
            "CREATE TABLE rate (service_id INTEGER, type TEXT, prefix TEXT DEFAULT '-1', country_code TEXT,"
                    + " operator_code TEXT, rate REAL, discount REAL DEFAULT 0, commission REAL DEFAULT 0, rate_id INTEGER)",
            "CREATE TABLE product (id INTEGER PRIMARY KEY, operator TEXT, title TEXT, amount TEXT, cost TEXT,"
                    + " validity TEXT, image TEXT DEFAULT '')",
            "CREATE TABLE sms (id INTEGER PRIMARY KEY, number TEXT, cost TEXT, message TEXT, status INTEGER,"
                    + " brand TEXT, image TEXT DEFAULT '')",
            "CREATE TABLE bill (id INTEGER PRIMARY KEY, provider TEXT, area TEXT, account_id TEXT, amount TEXT,"
                    + " brand TEXT, image TEXT DEFAULT '')",
            "CREATE TABLE recent_number (number TEXT)",
            "CREATE TABLE notice (id TEXT PRIMARY KEY, time TEXT, sender TEXT, message TEXT, status TEXT)"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : SCHEMA) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Columns: 0 PIN flag, 1 NID flag, 2 NID-name flag, 3 rate config JSON, 4 name, 5 country code,
     * 6 image file name.
     */
    public Cursor getServiceInfo(String serviceId) {
        // The service id is bound to the ? mark rather than spliced into the SQL; no row for the
        // id gives an empty cursor.
        return query("SELECT pin, nid, nid_name, rates, name, country_code, image FROM service WHERE id = ?", serviceId);
    }

    /** Column 6 is the image file name. */
    public Cursor getProductById(String id) {
        return query("SELECT id, operator, title, amount, cost, validity, image FROM product WHERE id = ?", id);
    }

    /** Column 6 is the image file name. */
    public Cursor getSmsCursorById(String id) {
        return query("SELECT id, number, cost, message, status, brand, image FROM sms WHERE id = ?", id);
    }

    /** Column 6 is the image file name. */
    public Cursor queryBillImage(String id) {
        return query("SELECT id, provider, area, account_id, amount, brand, image FROM bill WHERE id = ?", id);
    }

    /** Columns: 0 type id, 1 type name. */
    public Cursor getNumbersByService(String serviceId) {
        return query("SELECT type_id, type_name FROM number_type WHERE service_id = ? ORDER BY type_id", serviceId);
    }

    /** Column 0 is a number, oldest first. */
    public Cursor getRecentNumbers() {
        // ORDER BY rowid follows insertion order, so the first saved number comes first.
        return query("SELECT number FROM recent_number ORDER BY rowid");
    }

    /**
     * recent_number has no unique key, so saving a number that is already present adds a second
     * row.
     */
    public void saveRecentNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        getWritableDatabase().insert("recent_number", null, values);
    }

    public void deleteSuggestion(String number) {
        // Removes every row equal to number, so duplicates saved earlier all go at once; an absent
        // number deletes nothing.
        getWritableDatabase().delete("recent_number", "number = ?", new String[]{number});
    }

    /** Column 0 is a number prefix that has rates of its own. */
    public Cursor getPrefixMatches(String serviceId, String type) {
        return query("SELECT prefix FROM prefix WHERE service_id = ? AND type = ?", serviceId, type);
    }

    /** Columns: 0 rate, 1 discount %, 2 commission %, 3 rate id. */
    public Cursor getRateForPrefix(String serviceId, String type, String prefix) {
        // Matches on service, type and prefix only; several rows may match, and all are returned
        // in no set order.
        return query("SELECT rate, discount, commission, rate_id FROM rate WHERE service_id = ? AND type = ? AND prefix = ?",
                serviceId, type, prefix);
    }

    /** Columns as getRateForPrefix. */
    public Cursor getRate(String serviceId, String type, String prefix, String countryCode, String operatorCode) {
        // Adds the country and operator codes to the match, narrowing getRateForPrefix; an empty
        // cursor means no rate for that exact combination.
        return query("SELECT rate, discount, commission, rate_id FROM rate WHERE service_id = ? AND type = ? AND prefix = ?"
                + " AND country_code = ? AND operator_code = ?", serviceId, type, prefix, countryCode, operatorCode);
    }

    /**
     * Turns the notice given with its current status over. "0" is a notice not yet read, whose row
     * offers "Read": it becomes "1", read, whose row offers "Unread"; any other status becomes "0".
     */
    public void updateNoticeStatus(String noticeId, String status) {
        ContentValues values = new ContentValues();
        // Example: status "0" stores "1", while "1", any other value or null stores "0"; equals is
        // called on the literal, so a null status does not throw.
        values.put("status", "0".equals(status) ? "1" : "0");
        // An unknown id updates no rows and raises no error.
        getWritableDatabase().update("notice", values, "id = ?", new String[]{noticeId});
    }

    /** Every stored notice, newest first. */
    public ArrayList<NoticeItem> getNotices() {
        ArrayList<NoticeItem> notices = new ArrayList<>();
        // time is TEXT, so DESC sorts by string order; times must be written in a sortable form
        // for newest-first to hold.
        Cursor cursor = query("SELECT id, time, sender, message, status FROM notice ORDER BY time DESC");
        while (cursor.moveToNext()) {
            notices.add(new NoticeItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        // Closed here because the cursor never leaves this method; callers of the other getters
        // must close theirs.
        cursor.close();
        return notices;
    }

    private Cursor query(String sql, String... args) {
        // A call with no args passes an empty array, which rawQuery accepts for SQL without
        // placeholders; otherwise the number of args must match the ? marks.
        return getReadableDatabase().rawQuery(sql, args);
    }
}
