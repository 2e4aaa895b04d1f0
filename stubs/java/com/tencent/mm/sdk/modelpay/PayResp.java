// Stand-in for the WeChat SDK (billing): the answer to a PayReq (errCode in BaseResp).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Empty, unlike the SDK's PayResp with prepayId, returnKey and extData.
 */
public class PayResp extends BaseResp {
}
