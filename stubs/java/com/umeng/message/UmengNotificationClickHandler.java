/*
 * Stand-in for Umeng push (com.umeng.message): the handler the app overrides for notification taps.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
