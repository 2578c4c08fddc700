/*
 * Stand-in for Umeng push (com.umeng.message.entity): a pushed message, with the field names the
 * app reads (A = custom builder id, n = title, u = detail url) and the two the SDK dispatches on.
 */
package com.umeng.message.entity;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    /** "notification" or "custom". */
    public String display_type = "notification";
    /** What a tap on the notification does; "go_custom" calls dealWithCustomAction. */
    public String after_open = NOTIFICATION_GO_CUSTOM;
    public int A;
    public String n;
    public String u;
}
