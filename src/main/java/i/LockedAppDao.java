/*
 * Loads every locked_apps row from the shared database into LockedApp objects; the query has no
 * ORDER BY.
 */
package i;

import android.database.Cursor;

import com.calroro.computerlauncher2.FileExplorerApp;

import java.util.ArrayList;
import java.util.List;

public class LockedAppDao {
    public List<LockedApp> getAll() {
        List<LockedApp> list = new ArrayList<>();
        Cursor c = FileExplorerApp.getInstance().getDatabase().rawQuery("SELECT name, pkg, isCurrentUser FROM locked_apps", null);
        while (c.moveToNext()) {
            LockedApp app = new LockedApp();
            app.name = c.getString(0);
            app.pkg = c.getString(1);
            // Only a stored 1 counts as the current user; any other stored value gives false.
            app.isCurrentUser = c.getInt(2) == 1;
            list.add(app);
        }
        c.close();
        return list;
    }
}
