/*
 * Checks UnityPlayerExtended's static hooks on a bare activity set as UnityPlayer.currentActivity.
 * onCreate must record that activity as activityStatic. Messages to mHandler carrying a SHOW_SMS
 * or SHOW_EMAIL text must start an SMS view or an email chooser, and onResume must cancel posted
 * notifications. Each share goes through the share helper, which posts one message and returns
 * what the activity started.
 */
package com.ralririo.oem.bfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The Unity activity calls the static hooks; C# sends the handler its share messages. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerExtendedTest {
	private Activity unity;

	@Before
	public void startUnity() {
		// A fresh activity for each test, so getNextStartedActivity sees only intents started in
		// that test.
		unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unity;
		// onCreate runs after currentActivity is set, since activityStatic is expected to be that
		// same activity.
		UnityPlayerExtended.onCreate(null);
	}

	/**
	 * The key picks the kind of share; the address and subject are added every time, but only the
	 * email case checks them.
	 */
	private Intent share(String key, String text) {
		Bundle data = new Bundle();
		data.putString(key, text);
		data.putString(UnityPlayerExtended.EMAIL_ADDRESS, "friend@example.org");
		data.putString(UnityPlayerExtended.EMAIL_SUBJECT, "Play with me");
		Message message = UnityPlayerExtended.mHandler.obtainMessage();
		message.setData(data);
		UnityPlayerExtended.mHandler.sendMessage(message);
		// The handler runs on the main looper, so the message is handled only once the looper is
		// idled, and only then can the started intent be read.
		ShadowLooper.idleMainLooper();
		return shadowOf(unity).getNextStartedActivity();
	}

	@Test
	public void showSmsAndEmailStartTheirIntents() {
		assertEquals(unity, UnityPlayerExtended.activityStatic);
		Intent sms = share(UnityPlayerExtended.SHOW_SMS, "Join my fleet");
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Join my fleet", sms.getStringExtra("sms_body"));

		Intent chooser = share(UnityPlayerExtended.SHOW_EMAIL, "Join my fleet");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("friend@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Play with me", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Join my fleet", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void emptySmsTextStartsNothing() {
		// An empty SMS text must start no activity at all, so getNextStartedActivity returns null.
		assertNull(share(UnityPlayerExtended.SHOW_SMS, ""));
	}

	@Test
	public void onResumeClearsTheNotifications() {
		NotificationManager manager = (NotificationManager) unity.getSystemService(Context.NOTIFICATION_SERVICE);
		// One posted notification is enough; after onResume the manager's list must be empty.
		manager.notify(1, new Notification());
		UnityPlayerExtended.onResume();
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}
}
