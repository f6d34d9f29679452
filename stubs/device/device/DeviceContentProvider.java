/*
 * Stand-in for the device's contacts, call-log and SMS providers, for runs and tests only: the
 * host device supplies these, and Robolectric has none. Never declared in the app's manifest.
 * One instance serves the authorities com.android.contacts, call_log and sms from an in-memory
 * SQLite database, holding what a run or test inserts and answering the app's queries.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Inserts (as in the framework's contracts):
 * <ul>
 * <li>Phone.CONTENT_URI (content://com.android.contacts/data/phones): display_name, data1 (the
 * number), optional contact_id (default: the row's own id), optional data15 (photo blob).</li>
 * <li>CallLog.Calls.CONTENT_URI (content://call_log/calls): number, type, date (epoch ms),
 * duration (s).</li>
 * <li>content://sms: address, type, date (epoch ms), body.</li>
 * </ul>
 * Queries: those three URIs, phone_lookup/NUMBER (display_name, _id = contact id, number) and
 * contacts/ID/photo (data15), the last being what Contacts.openContactPhotoInputStream asks.
 */
public class DeviceContentProvider extends ContentProvider {

    public static final String CONTACTS = "com.android.contacts";
    public static final String CALL_LOG = "call_log";
    public static final String SMS = "sms";

    private static final int PHONES = 1, LOOKUP = 2, PHOTO = 3, CALLS = 4, MESSAGES = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(CONTACTS, "data/phones", PHONES);
        MATCHER.addURI(CONTACTS, "phone_lookup/*", LOOKUP);
        MATCHER.addURI(CONTACTS, "contacts/#/photo", PHOTO);
        MATCHER.addURI(CALL_LOG, "calls", CALLS);
        MATCHER.addURI(SMS, null, MESSAGES);
    }

    private SQLiteDatabase db;

    /** Builds one provider, attaches it for all three authorities and registers it with them. */
    public static DeviceContentProvider install() {
        DeviceContentProvider provider = new DeviceContentProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = CONTACTS + ";" + CALL_LOG + ";" + SMS;
        info.exported = true;
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        for (String authority : new String[] {CONTACTS, CALL_LOG, SMS}) {
            ShadowContentResolver.registerProviderInternal(authority, provider);
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                + " data1 TEXT, digits TEXT, data15 BLOB)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, type INTEGER, date INTEGER,"
                + " body TEXT)");
        db.execSQL("CREATE VIEW phone_list AS SELECT _id, contact_id, display_name, data1 FROM phones");
        db.execSQL("CREATE VIEW lookup AS SELECT contact_id AS _id, display_name, data1 AS number, digits"
                + " FROM phones");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        switch (MATCHER.match(uri)) {
            case PHONES:
                row.put("digits", digits(row.getAsString("data1")));
                long id = db.insertOrThrow("phones", null, row);
                if (!row.containsKey("contact_id")) {
                    db.execSQL("UPDATE phones SET contact_id = _id WHERE _id = ?", new Object[] {id});
                }
                return ContentUris.withAppendedId(uri, id);
            case CALLS:
                return ContentUris.withAppendedId(uri, db.insertOrThrow("calls", null, row));
            case MESSAGES:
                return ContentUris.withAppendedId(uri, db.insertOrThrow("sms", null, row));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return db.query("phone_list", projection, selection, selectionArgs, null, null, sortOrder);
            // With no sortOrder, call-log and SMS rows come in SQLite's order, where the
            // framework's providers default to newest first (date DESC).
            case CALLS:
                return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
            case MESSAGES:
                return db.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
            case LOOKUP:
                String[] columns = projection != null ? projection : new String[] {"_id", "display_name", "number"};
                // Matches the number's digits exactly: "+1 (555) 010-0000" looks up as
                // 15550100000, so 5550100000 finds nothing, unlike the framework's phone_lookup,
                // which compares numbers loosely; a number with no digits matches nothing.
                return db.query("lookup", columns, and("digits = ? AND digits <> ''", selection),
                        prepend(digits(uri.getLastPathSegment()), selectionArgs), null, null, sortOrder);
            case PHOTO:
                String[] photo = projection != null ? projection : new String[] {"data15"};
                return db.query("phones", photo, and("contact_id = ? AND data15 IS NOT NULL", selection),
                        prepend(uri.getPathSegments().get(1), selectionArgs), null, null, sortOrder, "1");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String digits(String number) {
        return number == null ? null : number.replaceAll("[^0-9]", "");
    }

    private static String and(String own, String selection) {
        return selection == null || selection.isEmpty() ? own : own + " AND (" + selection + ")";
    }

    private static String[] prepend(String first, String[] rest) {
        String[] all = new String[1 + (rest == null ? 0 : rest.length)];
        all[0] = first;
        if (rest != null) {
            System.arraycopy(rest, 0, all, 1, rest.length);
        }
        return all;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where the framework's providers give each URI's MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws where the framework's providers update rows; delete below throws likewise.
        throw new UnsupportedOperationException("The app never updates " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app never deletes from " + uri);
    }
}
