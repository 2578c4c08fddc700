/*
 * Stand-in for Umeng push (com.umeng.message.entity): a pushed message, with the field names the
 * app reads (A = custom builder id, n = title, u = detail url).
 */
package com.umeng.message.entity;

public class UMessage {
    public int A;
    public String n;
    public String u;
}
