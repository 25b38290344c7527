/*
 * Stores apps placed in named folders as folder_items rows, using the database held by the
 * application singleton. getData reads one folder page sorted by position. insert writes the
 * generated row id back into the item, and updatePosition and delete find the row by that id. An
 * item must therefore have been inserted or read back before it can be moved or removed.
 */
package k0;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calroro.computerlauncher2.FileExplorerApp;

import i0.FolderItem;

import java.util.ArrayList;

public class FolderItemDao {
    public static ArrayList<FolderItem> getData(Context context, String folderName, String order, int pageNo) {
        ArrayList<FolderItem> list = new ArrayList<>();
        Cursor c = FileExplorerApp.getInstance().getDatabase().rawQuery("SELECT id, label, userId, pkg, activityInfoName,"
                + " isCurrentUser, folderName, pageNo, position FROM folder_items WHERE folderName = ? AND pageNo = ?"
                + " ORDER BY position " + ("DESC".equals(order) ? "DESC" : "ASC"), new String[]{folderName, String.valueOf(pageNo)});
        while (c.moveToNext()) {
            FolderItem item = new FolderItem();
            item.id = c.getLong(0);
            item.label = c.getString(1);
            item.userId = c.getString(2);
            item.pkg = c.getString(3);
            item.activityInfoName = c.getString(4);
            item.isCurrentUser = c.getInt(5) == 1;
            item.folderName = c.getString(6);
            item.pageNo = c.getInt(7);
            item.position = c.getInt(8);
            list.add(item);
        }
        c.close();
        return list;
    }

    public static void insert(Context context, FolderItem item) {
        ContentValues values = new ContentValues();
        values.put("label", item.label);
        values.put("userId", item.userId);
        values.put("pkg", item.pkg);
        values.put("activityInfoName", item.activityInfoName);
        // The boolean is bound as 1 or 0, which getData turns back into a boolean with == 1.
        values.put("isCurrentUser", item.isCurrentUser);
        values.put("folderName", item.folderName);
        values.put("pageNo", item.pageNo);
        values.put("position", item.position);
        // The new row id is written back into the item, or -1 if the insert failed; inserting the
        // same object again overwrites it with the newer row's id.
        item.id = FileExplorerApp.getInstance().getDatabase().insert("folder_items", null, values);
    }

    public static void updatePosition(Context context, FolderItem item, int newPosition) {
        ContentValues values = new ContentValues();
        values.put("position", newPosition);
        FileExplorerApp.getInstance().getDatabase().update("folder_items", values, "id = ?", new String[]{String.valueOf(item.id)});
        // The in-memory position is changed after the update so that the object matches its row.
        item.position = newPosition;
    }

    public static void delete(Context context, FolderItem item) {
        FileExplorerApp.getInstance().getDatabase().delete("folder_items", "id = ?", new String[]{String.valueOf(item.id)});
    }
}
