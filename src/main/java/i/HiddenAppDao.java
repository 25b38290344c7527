/*
 * Loads every hidden_apps row from the shared database into HiddenApp objects; the query has no
 * ORDER BY.
 */
package i;

import android.database.Cursor;

import com.calroro.computerlauncher2.FileExplorerApp;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppDao {
    public List<HiddenApp> getAll() {
        List<HiddenApp> list = new ArrayList<>();
        Cursor c = FileExplorerApp.getInstance().getDatabase().rawQuery("SELECT name, pkg, isCurrentUser FROM hidden_apps", null);
        while (c.moveToNext()) {
            HiddenApp app = new HiddenApp();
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
