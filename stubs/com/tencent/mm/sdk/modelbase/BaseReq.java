// Stand-in for the WeChat SDK's request base class (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
}
