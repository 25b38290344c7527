/*
 * Reads and writes gesture bindings through the database held by the application singleton; each
 * row maps a gesture name to an app's package and activity.
 */
package i;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroro.computerlauncher2.FileExplorerApp;

import java.util.ArrayList;
import java.util.List;

public class GestureDataDAO {
    public List<GestureData> getAll() {
        List<GestureData> list = new ArrayList<>();
        // Columns are read by position, so this select list must stay in the same order as the
        // getString indexes below.
        Cursor c = FileExplorerApp.getInstance().getDatabase().rawQuery("SELECT gestureName, appName, pkg, activityInfoName FROM gestures", null);
        while (c.moveToNext()) {
            GestureData data = new GestureData();
            data.gestureName = c.getString(0);
            data.appName = c.getString(1);
            data.pkg = c.getString(2);
            data.activityInfoName = c.getString(3);
            list.add(data);
        }
        c.close();
        return list;
    }

    public void save(GestureData data) {
        ContentValues values = new ContentValues();
        values.put("gestureName", data.gestureName);
        values.put("appName", data.appName);
        values.put("pkg", data.pkg);
        values.put("activityInfoName", data.activityInfoName);
        // CONFLICT_REPLACE on the gestureName key means saving a gesture that is already bound
        // replaces its row instead of adding a second one.
        FileExplorerApp.getInstance().getDatabase().insertWithOnConflict("gestures", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
