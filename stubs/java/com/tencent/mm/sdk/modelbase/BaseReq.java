// Stand-in for the WeChat SDK (billing): base of requests sent to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the SDK's BaseReq holds transaction and openId fields.
 */
public abstract class BaseReq {
}
