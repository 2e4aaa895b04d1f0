// Stand-in for the WeChat SDK (billing): there is no WeChat app to pay in. sendReq records the pay
// request; handleIntent answers it once with a PayResp that is UNPAID (errCode -2, user cancelled),
// unless a test has called setPaidForTest(true). Nothing else can make it paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static boolean paid;
	private static PayReq lastReq;

	/** For tests only: whether the next answers say paid (errCode 0). */
	public static synchronized void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Unlike the SDK, context and appId go unused; all handles share one recorded request.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInAPI();
	}

	private static class StandInAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			synchronized (WXAPIFactory.class) {
				lastReq = (PayReq) req;
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			PayReq req;
			boolean isPaid;
			synchronized (WXAPIFactory.class) {
				req = lastReq;
				lastReq = null;
				isPaid = paid;
			}
			if (req == null || handler == null) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = isPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			handler.onResp(resp);
			return true;
		}
	}
}
