/*
 * Holds process-wide state: onCreate stores the Application object in a static field. Two getters
 * then create a Volley request queue and a writable SQLite database on their first call and return
 * the same object on later calls.
 */
package com.calroro.computerlauncher2;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import i.AppDatabase;

public class FileExplorerApp extends Application {
    private static FileExplorerApp instance;
    private RequestQueue requestQueue;
    private SQLiteDatabase database;

    public static FileExplorerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs. Android creates the Application before any
        // activity, so activity code such as MainActivity.setUpDesktop can call it.
        instance = this;
    }

    public void addToRequestQueue(Request<?> request) {
        // The queue is built from the Application context on the first request and reused, so all
        // requests added here share one queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /** The one database behind the DAOs, opened on first use. */
    public SQLiteDatabase getDatabase() {
        // Later calls return the already open database instead of opening another AppDatabase
        // helper.
        if (database == null)
            database = new AppDatabase(this).getWritableDatabase();
        return database;
    }
}
