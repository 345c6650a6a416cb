/* Stand-in for Android's media provider, which Robolectric lacks: a ContentProvider for the "media" authority
 * that keeps image rows in SQLite and what insert and openOutputStream give it in real files. */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // This stub keeps rows in an in-memory database that is lost with the provider, unlike the
        // real media store, which keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, mime_type TEXT, date_added INTEGER, date_modified INTEGER, is_pending INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            File folder = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            row.put(MediaStore.MediaColumns.DATA, new File(folder, System.nanoTime() + ".jpg").getPath());
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives image/jpeg for every uri, where the real media provider answers with the
        // row's own MIME type.
        return "image/jpeg";
    }

    /** An item's uri (…/media/<id>) narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        String lastSegment = uri.getLastPathSegment();
        if (lastSegment == null || !lastSegment.matches("\\d+")) {
            return selection;
        }
        return "_id = " + lastSegment + (selection == null ? "" : " AND (" + selection + ")");
    }
}
