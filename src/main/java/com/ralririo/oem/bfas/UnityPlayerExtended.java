/*
 * Static glue between the Unity activity and Android services. onCreate stores
 * UnityPlayer.currentActivity in activityStatic and creates mHandler, whose handleMessage reads
 * keys from a message's Bundle to open an SMS composer or an email chooser. onCreate must run
 * before mHandler or openSupportForm are used, since both depend on the state it sets. onResume
 * clears the app's notifications, and openSupportForm starts TQGSupportActivity with the extras
 * that activity reads.
 */
package com.ralririo.oem.bfas;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerExtended { 
	/**
	 * Set only in onCreate; every intent this class launches is started from it.
	 */
	public static Activity activityStatic;
	/**
	 * Messages sent here are handled on the thread that ran onCreate.
	 */
	public static Handler mHandler;
	public Activity activity;
	private static boolean showAd = false;
	private static String currentInterstitial = "on_game_start";
	public static final String SHOW_SMS = "show_sms";
	public static final String SHOW_EMAIL = "show_email";
	public static final String EMAIL_ADDRESS = "email_address";
	public static final String EMAIL_SUBJECT = "email_subject";

	public static void onResume()
	{
		// Cancels all notifications this app has posted, each time onResume is called.
		NotificationManager nMgr = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
	}

	public static void onCreate(Bundle savedInstanceState) {
		activityStatic = UnityPlayer.currentActivity;

		mHandler = new Handler() 
		{
			   @Override
				public void handleMessage(Message msg) 
			   {
				   Log.d("Unity Plugin" , "handleMessage");
				   Intent i;

				   // Each key is checked on its own, so one message can carry both an SMS and an
				   // email request and open both.
				   if (msg.getData().containsKey(SHOW_SMS)) 
				   {
					   Log.d("Unity Plugin" , "show_sms");
					   String smsInviteMessage = msg.getData().getString(SHOW_SMS);
					   // A missing or empty text skips the SMS composer.
					   if (smsInviteMessage!=null && !smsInviteMessage.equals(""))
					   {    
						   i = new Intent(Intent.ACTION_VIEW);
						   i.setType("vnd.android-dir/mms-sms");
						   i.putExtra("sms_body", smsInviteMessage);
						   activityStatic.startActivity(i);	        
					   }
				   }

				   // Address and subject may be null; only the body stored under SHOW_EMAIL must
				   // be non-null, and an empty body still opens the chooser.
				   if (msg.getData().containsKey(SHOW_EMAIL))
				   {
					   Log.d("Unity Plugin" , "show_email");
					   String emailAdress = msg.getData().getString(EMAIL_ADDRESS);
					   String emailSubject = msg.getData().getString(EMAIL_SUBJECT);

					   String emailInviteMessage = msg.getData().getString(SHOW_EMAIL);
					   if (emailInviteMessage!=null)
					   {    
						   i = new Intent(android.content.Intent.ACTION_SEND);
						   // The message/rfc822 type asks the chooser for apps that handle email
						   // messages.
						   i.setType("message/rfc822");
						   i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailAdress});
						   i.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
						   i.putExtra(android.content.Intent.EXTRA_TEXT, emailInviteMessage);
						   activityStatic.startActivity(Intent.createChooser(i, "Send Email"));
					   }	   

				   }     
				   
				   if (msg.getData().containsKey("start_cb"))
				   {
				   }
				   
				   if (msg.getData().containsKey("show_ad"))
				   {
					   
				   }
				   
				   if (msg.getData().containsKey("show_more_games"))
				   {

				   }
				   
				   if (msg.getData().containsKey("stop_showing_ad"))
				   {
					   // Clears the shared flag when a message carries stop_showing_ad.
					   showAd = false;
				   }
			   }
		};
	}

	public static void onBackPressed()
	{
	}

	public static void onKeyDown(int keyCode, KeyEvent event)
	{
	}
	
	/**
	 * activityStatic must already be set by onCreate; the extras use TQGSupportActivity's key
	 * constants, so its onCreate reads them back.
	 */
	public static void openSupportForm(String postData, String supportUrl, String supportCloseUrl) 
	{
		Intent i = new Intent(activityStatic, TQGSupportActivity.class);
		i.putExtra(TQGSupportActivity.BUNDLE_KEY_POST_DATA, postData);
		i.putExtra(TQGSupportActivity.BUNDLE_KEY_SUPPORT_URL, supportUrl);
		i.putExtra(TQGSupportActivity.BUNDLE_KEY_CLOSE_SUPPORT_URL, supportCloseUrl);

		activityStatic.startActivity(i);
	}
}
