/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the one static call the app makes when it
 * starts. There is no statistics server here, so it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class c {

    public static void d(Context context) {
    }
}
