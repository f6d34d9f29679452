/* Stand-in for Firebase's init provider (no Firebase SDK here): creates the default app at process start. */
package firebasecore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the string resources firebase_database_url and project_id by name (an empty or missing one
 * counts as unset) and initialises the default FirebaseApp. It serves no data.
 */
public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The app is created even when both values are unset, whereas Firebase skips
        // initialisation when its google_app_id resource is missing.
        FirebaseApp.initializeApp(context, new FirebaseOptions(
                readString(context, "firebase_database_url"), readString(context, "project_id")));
        return false;
    }

    private static String readString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        String value = context.getString(id);
        return value.isEmpty() ? null : value;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
