/*
 * Stand-in for Umeng push (com.umeng.message), which no registry serves in the API the app calls.
 * Only the called members. No push channel exists here: the agent keeps the settings and handlers
 * it is given; whoever plays the channel hands a message to getMessageHandler().handleMessage and a
 * tap on its notification to getNotificationClickHandler().handleMessage, as the SDK does.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private boolean debugMode;
    private boolean mergeNotification = true;
    private boolean enabled;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMergeNotificaiton(boolean merge) {
        this.mergeNotification = merge;
    }

    public void enable() {
        this.enabled = true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
