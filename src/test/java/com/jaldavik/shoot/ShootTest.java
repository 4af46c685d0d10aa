/*
 * Robolectric tests run the game activity Shoot through its lifecycle and check its static
 * payment, dialog, event and order-number helpers. They use stubs for the engine, the billing SDK
 * and two analytics services, and the analytics stubs write each call to the Android log. Each
 * test builds a new activity in start, and log collects messages by tag so a test can see which
 * analytics calls were made. Payment tests run the main looper so that posted results show up as
 * toasts.
 */
package com.jaldavik.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShootTest {
	private ActivityController<Shoot> controller;
	private Shoot shoot;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the resume calls checked
		// in launch are already logged.
		controller = Robolectric.buildActivity(Shoot.class).setup();
		shoot = controller.get();
	}

	/**
	 * Shoot keeps its progress dialog between calls, as progressDialog shows, so it is dropped
	 * here to keep one test's dialog out of the next.
	 */
	@After
	public void forgetProgressDialog() {
		Shoot.DismissProgress();
	}

	/**
	 * Joins the messages for the tag one per line, so contains() can match any single call; gives
	 * an empty string if nothing was logged.
	 */
	private static String log(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	@Test
	public void launch() {
		assertEquals("com.elbevo.jjben", shoot.getPackageName());
		assertNull(shoot.getActionBar());
		ViewGroup content = shoot.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((shoot.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The engine stub stores the activity as its context in onCreate.
		assertSame(shoot, Cocos2dxActivity.getContext());
		assertTrue(log("IAPListener").contains("Init finish"));
		assertTrue(log("MobclickAgent").contains("updateOnlineConfig"));
		assertTrue(log("MobclickAgent").contains("onResume"));
		assertTrue(log("TCAgent").contains("init"));
		assertTrue(log("TCAgent").contains("onResume"));
	}

	@Test
	public void unpaidOrder() {
		// With the default billing stub, every order comes back unpaid with code 401.
		Shoot.ShootPay(2);
		// Runs the work that Shoot posted to the main thread, including the toast.
		shadowOf(Looper.getMainLooper()).idle();
		String toast = ShadowToast.getTextOfLatestToast();
		// The prefix is five characters, so a length over 5 means a reason follows it.
		assertTrue(toast.startsWith("订购结果：") && !toast.equals("订购结果：订购成功") && toast.length() > 5);
		assertFalse((log("MobclickAgent") + log("TCAgent")).contains("BuyGoldCoin003"));
	}

	/**
	 * Records the paycode it is given and answers at once with code 102 and an empty map, which
	 * Shoot treats as a successful order.
	 */
	static class PaidPurchase extends Purchase {
		String paycode;

		@Override
		public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
			this.paycode = paycode;
			listener.onBillingFinish(102, new HashMap());
		}
	}

	@Test
	public void paidOrder() {
		PaidPurchase paid = new PaidPurchase();
		Shoot.purchase = paid;
		Shoot.ShootPay(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Item 2 must map to this paycode and to the BuyGoldCoin003 analytics event.
		assertEquals("30000819266406", paid.paycode);
		assertEquals("订购结果：订购成功", ShadowToast.getTextOfLatestToast());
		assertTrue(log("MobclickAgent").contains("BuyGoldCoin003"));
		assertTrue(log("TCAgent").contains("BuyGoldCoin003"));
	}

	@Test
	public void queryResults() throws Exception {
		IAPListener listener = new IAPListener(shoot, new Handler(Looper.getMainLooper()));
		HashMap<String, String> found = new HashMap<>();
		found.put("LeftDay", "3");
		// A blank order id is set to check that only the left days and paycode appear in the
		// output.
		found.put("OrderId", " ");
		found.put("Paycode", "P1");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The listener prints results with System.out, so the stream is captured as UTF-8 and
		// restored in finally even if a call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			listener.onQueryFinish(101, found);
			// With a code other than 101, only the reason line is printed, so the null map is
			// never read.
			listener.onQueryFinish(7, null);
		} finally {
			System.setOut(out);
		}
		assertEquals("查询成功,该商品已购买,剩余时间 ： 3,Paycode:P1\n"
				+ "查询结果：" + Purchase.getReason(7) + "\n", printed.toString("UTF-8"));
	}

	@Test
	public void progressDialog() {
		Shoot.showProgressDialog();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请稍后.....", shadowOf(dialog).getMessage());
		// The instance method hides the dialog but keeps it, so the next show reuses the same one.
		shoot.dismissProgressDialog();
		assertFalse(dialog.isShowing());
		Shoot.showProgressDialog();
		assertTrue(dialog.isShowing());
		// The static method drops the dialog, so the next show has to create a new one.
		Shoot.DismissProgress();
		assertFalse(dialog.isShowing());
		Shoot.showProgressDialog();
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void showDialog() {
		Shoot.ShowDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("恭喜您，支付成功!!!", shadowOf(dialog).getMessage());
		// The confirm label is on the negative button.
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void umEventLevel() {
		Shoot.umEventLevel(7);
		assertTrue(log("MobclickAgent").contains(", level, level:7)"));
	}

	@Test
	public void outTradeNo() {
		// The order number is this 10-character local time plus five more characters. Checking
		// both before and after covers a change of second during the call, for example 0612235959
		// and 0613000000.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		String before = format.format(new Date());
		String no = Shoot.getOutTradeNo();
		String after = format.format(new Date());
		assertEquals(15, no.length());
		assertTrue(no.startsWith(before) || no.startsWith(after));
	}

	@Test
	public void pauseAndResume() {
		ShadowLog.clear();
		// Log is cleared first so that only these two calls are counted.
		controller.pause().resume();
		for (String tag : new String[] {"MobclickAgent", "TCAgent"}) {
			assertTrue(log(tag).contains("onPause"));
			assertTrue(log(tag).contains("onResume"));
		}
	}
}
