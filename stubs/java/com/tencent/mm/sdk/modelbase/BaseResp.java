// Stand-in for the WeChat SDK (billing): base of answers WeChat gives through
// IWXAPIEventHandler.onResp. errCode 0 is success, -2 is "user cancelled".
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only two codes here; the SDK's ErrCode also has ERR_COMM (-1), ERR_SENT_FAILED (-3) and
	 * others.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
