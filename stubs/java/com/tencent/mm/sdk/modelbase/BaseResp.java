/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a reply from WeChat (0 = success).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
