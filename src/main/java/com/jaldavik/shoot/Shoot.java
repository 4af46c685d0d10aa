/*
 * Hosts the cocos2d-x game and connects its native code to mm.purchasesdk billing and to Umeng and
 * TalkingData analytics. onCreate registers the app info and starts Purchase.init with an
 * IAPListener that posts back to the static handler. A purchase runs in this order: ShootPay
 * stores the goods index, the handler orders the GoodID at that index, IAPListener posts
 * BILL_FINISH, and the handler calls native PayOver with the same index before resetting it to -1.
 * These steps share the static fields, so a second ShootPay before BILL_FINISH overwrites the
 * stored index.
 */
package com.jaldavik.shoot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Shoot extends Cocos2dxActivity 
{	
	static
	{
		System.loadLibrary("cocos2dcpp");
	}
	private native static void PayOver(int Index,int bSuccess);
	private native static int GetPrice(int Index);
	private static Activity instance = null;
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;
	public static final int UNSUB_FINISH = 10003;

	/**
	 * Index into GoodID and GoodEvent for the purchase in progress; -1 means none is pending.
	 */
	private static int m_intPayIndex = -1;
	private static String[] GoodsDescribe = {"1万金币","2.5万金币","7万金币","死亡复活","核弹补给","来自星际的礼包","来自星际的礼包","24.5万金币"};
	private static String[] GoodID = {"30000819266404","30000819266405","30000819266406","30000819266402","30000819266403","30000819266401","30000819266401","30000819266407"};
	private static int[] GoodPrice = {200,500,1000,200,200,600};
	public static Purchase purchase = null;
	private static IAPListener mListener = null;
	private static String APPID = "YOUR_APP_ID";
	private static String APPKEY = "YOUR_APP_KEY";
	private static String[] GoodEvent = {"BuyGoldCoin001","BuyGoldCoin002","BuyGoldCoin003","BuyLife","BuyBom","ActivateDame","Bom20","BuyGoldCoin005"};
	private static int[] eventId = {201,202,203,204,205,206,207,208,209,210,211,212};
	
	private static int mCurEventId = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				                  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		MobclickAgent.updateOnlineConfig(this);
		TCAgent.init(this);
		mListener = new IAPListener(this, mHandler);
		
		// 初始化purchase
		purchase = Purchase.getInstance();
		
		try {
			// App info is set before init is called. Exceptions from either call are only printed,
			// so purchase stays assigned even when setup failed.
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// instance must be set before init and before any TOPAY message, because both pass it to
		// the SDK.
		instance = this;
		
		
        try {
			purchase.init(instance, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	public static Object getObj()
	{
		return null;
	}
	
	
	public static void umEventLevel(int level) {
		MobclickAgent.onEvent(getContext(), "level", "level:" + level);
		

	}
	
	public static void ShowDialog()
	{
		AlertDialog.Builder build=new AlertDialog.Builder(getContext());
		
		build.setMessage("恭喜您，支付成功!!!");
		build.setTitle("提示");
		build.setNegativeButton("确定", null);
		
		AlertDialog dialog=build.create();
		dialog.show();
	}
	
    private static final int TOPAY = 1111;
    private static final int MSG_ID_CHARGE_JUDGE = 2;
    
    private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOPAY:
				// m_intPayIndex must be a valid GoodID index here; ShootPay sets it just before
				// posting this message.
				purchase.order(instance, GoodID[m_intPayIndex], 1, mListener);
				break;
			case BILL_FINISH:
        		int arg = msg.arg1;
        		
        		String info = (String)msg.obj;
        		// arg1 is 1 only for the success codes IAPListener accepts. Analytics events are
        		// recorded only then, while PayOver receives the outcome either way.
        		if(arg == 1)
        		{
        			PayOver(m_intPayIndex,1);
        			TCAgent.onEvent(getContext(), GoodEvent[m_intPayIndex]);
        			MobclickAgent.onEvent(getContext(), GoodEvent[m_intPayIndex]);
        		}
        		else
        		{
        			PayOver(m_intPayIndex,0);
        		}
        		
        		Toast.makeText(getContext(), info, Toast.LENGTH_LONG).show();
        	
        		// Clearing the index after PayOver marks that no purchase is pending.
        		m_intPayIndex = -1;
			default:
				break;
			}
		}
	};
	
	public static void ShootPay(int GoodSIndex)
	{
		
		m_intPayIndex = GoodSIndex;

		// The order is posted to the handler instead of being made here, so it runs on the
		// handler's thread.
		mHandler.obtainMessage(TOPAY).sendToTarget();
	}
	static String getOutTradeNo() 

	{
		// Ten date digits are joined to the random int's text and cut to 15 characters, for
		// example 0315142530 and 1234567890 give 031514253012345. The joined text must reach 15
		// characters for substring to succeed.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");

		Date date = new Date();

		String key = format.format(date);

		Random r = new Random();

		key = key + r.nextInt();

		key = key.substring(0, 15);
		
		Log.i("tag", "strKey:"+key);

		return key;

	}
	
	@Override
	protected void onResume() 
	{
		MobclickAgent.onResume(this);
       super.onResume();
       TCAgent.onResume(this);
  
	}
	
	private static ProgressDialog mProgress;
	public void dismissProgressDialog(){
		// Does nothing when no dialog exists or it is already hidden, and keeps mProgress for
		// reuse, unlike DismissProgress.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
	@Override
	protected void onPause() 
	{
		MobclickAgent.onPause(this);
		super.onPause();
		TCAgent.onPause(this);
	}

	static void extraEvent(int param) {
		if(mCurEventId != -1) {
			
			mCurEventId = -1;
		}
	}
	static void showProgressDialog(){
		
		// The dialog is built once, cannot be cancelled, and is reused until DismissProgress
		// clears it.
		if (mProgress == null) {
			mProgress = new ProgressDialog(getContext());
			mProgress.setIndeterminate(true);
			mProgress.setCancelable(false);
			mProgress.setMessage("请稍后.....");
		}
		
		if(!mProgress.isShowing()){
			mProgress.show();
		}
	}
	static void DismissProgress(){
		if(mProgress!=null){
			mProgress.dismiss();
			mProgress = null;
		}
	}
	
	
	static void setEventId(int nId){
		mCurEventId = nId;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
	}

    
}
