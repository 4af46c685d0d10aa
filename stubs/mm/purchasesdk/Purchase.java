// Stand-in for the purchase SDK's billing service, which is not rebuilt.
// It takes no payment: every order is answered unpaid.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	private static final int INIT_OK = 100;
	private static final int NOT_PAID = 401;
	private static Purchase instance = null;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/**
	 * Only two codes have a text in this stub, while the SDK gives a reason for each of its codes,
	 * such as 102.
	 */
	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case NOT_PAID:
			return "未付款：计费服务不可用";
		default:
			return "未知结果 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) throws Exception {
	}

	public void init(Context context, OnPurchaseListener listener) throws Exception {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		listener.onBillingFinish(NOT_PAID, new HashMap());
	}
}
