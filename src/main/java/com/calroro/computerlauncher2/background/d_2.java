package com.calroro.computerlauncher2.background;

import android.content.Context;

public class d_2 {
    public d_2(Context context) {
    }
}
