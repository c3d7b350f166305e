/*
 * Checks that TQGSupportActivityFixed.openSupportForm, given the launching activity directly
 * rather than through UnityPlayer, starts TQGSupportActivityFixed with an intent that makes it
 * post the filled form to the support URL. It also checks that the activity finishes once its page
 * heads for the close URL.
 */
package com.peltera.warshipslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralririo.oem.bfas.TQGSupportActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The PostingWebView shadow from TQGSupportActivityTest must be active here too, or checkPosted
 * would find no recorded post to compare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TQGSupportActivityTest.PostingWebView.class)
public class TQGSupportActivityFixedTest {
	@Test
	public void openSupportFormPostsFilledFormAndClosesAtCloseUrl() {
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		TQGSupportActivityFixed.openSupportForm(unity, TQGSupportActivityTest.FORM, TQGSupportActivityTest.URL, TQGSupportActivityTest.CLOSE_URL);

		Intent started = shadowOf(unity).getNextStartedActivity();
		assertEquals(TQGSupportActivityFixed.class.getName(), started.getComponent().getClassName());
		TQGSupportActivityFixed form = Robolectric.buildActivity(TQGSupportActivityFixed.class, started).setup().get();
		WebView webView = TQGSupportActivityTest.checkPosted(form);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(webView, TQGSupportActivityTest.CLOSE_URL));
		// Idling the main looper lets any work the client posted to the main thread run before
		// isFinishing is read.
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
	}
}
