/*
 * Takes a Context but keeps nothing and offers no methods.
 */
package com.calroro.computerlauncher2.background;

import android.content.Context;

public class PrefManager {
    public PrefManager(Context context) {
    }
}
