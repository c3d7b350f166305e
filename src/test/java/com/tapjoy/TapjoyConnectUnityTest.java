/*
 * Exercises TapjoyConnectUnity as C# uses it: setHandlerClass names the Unity object,
 * requestTapjoyConnect connects, and each SDK answer must reach Unity as TapjoyHandler|Event|value
 * in UnityPlayer.sentMessages. The last helper reads that value once the main looper has run. The
 * tests cover the connect callback and the notifiers it registers, the tap point balance, and the
 * display ad added to and removed from the activity's window. They also cover the earned currency
 * alert and events with their action requests.
 */
package com.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** C# connects, then uses tap points, the display ad and events; answers reach its handler. */
@RunWith(RobolectricTestRunner.class)
public class TapjoyConnectUnityTest {
	private TapjoyConnectUnity tapjoy;

	@Before
	public void connect() {
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unity;
		UnityPlayer.sentMessages.clear();
		// The handler is named before connecting, so even the connect success message is addressed
		// to TapjoyHandler.
		TapjoyConnectUnity.setHandlerClass("TapjoyHandler");
		TapjoyConnectUnity.requestTapjoyConnect(unity, "app-1", "secret-1");
		tapjoy = TapjoyConnectUnity.getTapjoyConnectInstance();
	}

	private String last() {
		// Answers may be posted to the main thread, so the looper is idled before the newest
		// message is read.
		ShadowLooper.idleMainLooper();
		return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
	}

	@Test
	public void connectSuccessReachesUnityAndSetsTheNotifiers() {
		assertEquals("TapjoyHandler|TapjoyConnectSuccess|success", last());
		assertEquals("app-1", tapjoy.getAppID());
		TapjoyConnect sdk = TapjoyConnect.getTapjoyConnectInstance();
		// The test plays the SDK here, calling the notifiers that TapjoyConnectUnity registered on
		// the shared TapjoyConnect instance.
		sdk.earnedPointsNotifier.earnedTapPoints(7);
		assertEquals("TapjoyHandler|CurrencyEarned|7", last());
		assertSame(tapjoy, sdk.videoNotifier);
		sdk.viewNotifier.viewDidClose(3);
		assertEquals("TapjoyHandler|ViewClosed|3", last());
	}

	@Test
	public void tapPointsAreLoadedAwardedAndSpentWithinTheBalance() {
		tapjoy.getTapPoints();
		// Right after connecting, the balance is 0.
		assertEquals("TapjoyHandler|TapPointsLoaded|0", last());
		tapjoy.awardTapPoints(50);
		assertEquals("TapjoyHandler|TapPointsAwarded|50", last());
		tapjoy.spendTapPoints(20);
		assertEquals("TapjoyHandler|TapPointsSpent|30", last());
		// 31 exceeds the balance of 50 - 20 = 30, so the spend fails with a fixed message and the
		// total stays 30.
		tapjoy.spendTapPoints(31);
		assertEquals("TapjoyHandler|TapPointsSpendError|Error spending Tap Points", last());
		assertEquals(30, tapjoy.getTapPointsTotal());
	}

	/**
	 * Breadth-first walk of the current activity's window, appending children to the list while
	 * iterating over it, returning the first WebView or null.
	 */
	private static WebView shownAd() {
		List<View> views = new ArrayList<View>();
		views.add(UnityPlayer.currentActivity.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof WebView) {
				return (WebView) views.get(i);
			}
			if (views.get(i) instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
					views.add(((ViewGroup) views.get(i)).getChildAt(c));
				}
			}
		}
		return null;
	}

	@Test
	public void displayAdIsShownOverUnityAndHidden() {
		tapjoy.getDisplayAd();
		assertEquals("TapjoyHandler|DisplayAdLoaded|success", last());
		// Loading the ad does not attach it; nothing is in the window until showDisplayAd.
		assertNull(shownAd());
		// The position becomes the left and top padding of the ad's parent layout, 10 and 20 here.
		tapjoy.setDisplayAdPosition(10, 20);
		tapjoy.showDisplayAd();
		ShadowLooper.idleMainLooper();
		View layout = (View) shownAd().getParent();
		assertEquals(10, layout.getPaddingLeft());
		assertEquals(20, layout.getPaddingTop());
		tapjoy.hideDisplayAd();
		ShadowLooper.idleMainLooper();
		// hideDisplayAd must take the ad back out of the window once the looper runs.
		assertNull(shownAd());
	}

	@Test
	public void earnedCurrencyAlertIsShownAfterConnectingWithTheApplicationContext() {
		// Reconnecting with the application context, which has no window token of its own; the
		// alert is still expected to show with a token.
		TapjoyConnectUnity.requestTapjoyConnect(UnityPlayer.currentActivity.getApplicationContext(), "app-1", "secret-1");
		ShadowLooper.idleMainLooper();
		TapjoyConnectUnity.getTapjoyConnectInstance().showDefaultEarnedCurrencyAlert();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().token);
	}

	@Test
	public void eventsAndTheirRequestsReachUnity() {
		// The event is created and sent under the caller's own id u1, and the completion comes
		// back under u1 as well.
		tapjoy.createEventWithGuid("u1", "level_up", "info");
		tapjoy.sendEventWithGuid("u1");
		assertEquals("TapjoyHandler|SendEventComplete|u1", last());

		TJEvent event = null;
		// TJEvent GUIDs are random, so the event is found by its name among all events made; the
		// last match wins.
		for (TJEvent made : TJEvent.events.values()) {
			if (made.name.equals("level_up")) {
				event = made;
			}
		}
		final List<String> answers = new ArrayList<String>();
		tapjoy.didRequestAction(event, new TJEventRequest(1, "item", 5, new TJEventRequest.Callback() {
			public void completed() {
				answers.add("completed");
			}

			public void cancelled() {
				answers.add("cancelled");
			}
		}));
		// The request's type, identifier and quantity follow the u1 id, comma-joined.
		assertEquals("TapjoyHandler|DidRequestAction|u1,1,item,5", last());
		// Completing by u1 must reach the request's completed callback by the time the looper is
		// idled.
		tapjoy.eventRequestCompleted("u1");
		ShadowLooper.idleMainLooper();
		assertEquals("[completed]", answers.toString());
	}
}
