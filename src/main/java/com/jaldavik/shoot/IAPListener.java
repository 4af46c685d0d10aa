/*
 * Receives callbacks from the mm.purchasesdk Purchase object and turns the init and billing
 * results into Handler messages for Shoot. A billing result carries arg1 set to 1 or 0 plus a
 * result text, which Shoot's handler uses to report the purchase to native code. Query and
 * unsubscribe results are only printed. Every finishing callback except init also closes Shoot's
 * progress dialog.
 */
package com.jaldavik.shoot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
 
	private final String TAG = "IAPListener";
	private Handler iapHandler;
	private Shoot context;
	
	public IAPListener(Context context, Handler handler){

		// The cast requires the context to be a Shoot, because dismissProgressDialog is called on
		// it when billing, query or unsubscribe finishes.
		this.context = (Shoot)context;
		this.iapHandler = handler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message mm = iapHandler.obtainMessage(Shoot.BILL_FINISH);
		// Only codes 102 and 104 count as success. Any other code sets arg1 to 0 and replaces the
		// text with the SDK's reason for that code.
		if (code != 102 && code != 104) {
			result = "订购结果：" + Purchase.getReason(code);
			mm.arg1 = 0;
		}
		else {
			mm.arg1=1;
		}
		
		mm.obj = result;
		mm.sendToTarget();
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message mm = iapHandler.obtainMessage(Shoot.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		mm.obj = result;
		mm.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		Message mm = iapHandler.obtainMessage(Shoot.QUERY_FINISH);
		String result = "查询成功,该商品已购买";
		// Only code 101 keeps the purchased text, and then appends whichever of LeftDay, OrderId
		// and Paycode are present and not blank.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		}
		else {
			String leftDay = (String)arg1.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result += ",剩余时间 ： " + leftDay;
			}

			String orderId = (String)arg1.get("OrderId");
			if (orderId != null && orderId.trim().length() != 0) {
				result += ",OrderID ： " + orderId;
			}

			String tradeId = (String) arg1.get("Paycode");
			if (tradeId != null && tradeId.trim().length() != 0) {
				result += ",Paycode:" + tradeId;
			}
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}
}
