/*
 * Creates the SQLite schema of launcher.db at version 1 when the database is first made: hidden
 * and locked app lists, gesture bindings, and folder items placed by folder name, page and
 * position.
 */
package i;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {
    public AppDatabase(Context context) {
        super(context, "launcher.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hidden_apps(name TEXT, pkg TEXT, isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE locked_apps(name TEXT, pkg TEXT, isCurrentUser INTEGER)");
        // With gestureName as the primary key, a conflict-replace save overwrites the earlier
        // binding for the same gesture.
        db.execSQL("CREATE TABLE gestures(gestureName TEXT PRIMARY KEY, appName TEXT, pkg TEXT, activityInfoName TEXT)");
        db.execSQL("CREATE TABLE folder_items(id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, userId TEXT, pkg TEXT,"
                + " activityInfoName TEXT, isCurrentUser INTEGER, folderName TEXT, pageNo INTEGER, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
