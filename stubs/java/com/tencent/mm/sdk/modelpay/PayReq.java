// Stand-in for the WeChat SDK (billing): a WeChat pay request; the app fills its app id and order number (extData).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The SDK's PayReq also has partnerId, prepayId, nonceStr, timeStamp, packageValue and sign.
 */
public class PayReq extends BaseReq {

	public String appId;
	public String extData;
}
