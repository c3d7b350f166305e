/*
 * Drives the support form the way the Unity side does: with UnityPlayer.currentActivity set and
 * onCreate called, UnityPlayerExtended.openSupportForm must start TQGSupportActivity, whose
 * WebView posts the form to the support URL with its placeholders filled. The PostingWebView
 * shadow records that post, webViewOf digs the WebView out of the window, and checkPosted asserts
 * it; TQGSupportActivityFixedTest reuses both. The WebViewClient then decides: a URL below the
 * support URL stays in the page, while the close URL or a load error finishes the activity.
 */
package com.ralririo.oem.bfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** C# opens the support form; the page posts, then goes to the close URL or fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TQGSupportActivityTest.PostingWebView.class)
public class TQGSupportActivityTest {
	/**
	 * [BUNDLE_ID] appears twice, and FILLED has both replaced, so the check shows that every
	 * occurrence is filled and not just the first.
	 */
	public static final String FORM = "app=[BUNDLE_ID]&ver=[BUNDLE_VERSION]&again=[BUNDLE_ID]&msg=hi";
	public static final String FILLED = "app=com.ralririo.oem.bfas&ver=1.0&again=com.ralririo.oem.bfas&msg=hi";
	public static final String URL = "http://127.0.0.1/support";
	public static final String CLOSE_URL = "http://127.0.0.1/support/close";

	/** Robolectric's WebView does no network: this one keeps what the form posts. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Both stay null until postUrl runs, so a form that never posts fails the equality checks
		 * in checkPosted.
		 */
		public String postedUrl;
		public String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// The bytes are decoded with the platform default charset, which reads the ASCII-only
			// form data here unchanged.
			postedData = new String(postData);
		}
	}

	/**
	 * Depth-first search of the view tree, returning the first WebView in child order, or null if
	 * the tree holds none.
	 */
	public static WebView webViewOf(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webViewOf(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Checks the post of a started form and returns its WebView. */
	public static WebView checkPosted(Activity form) {
		WebView webView = webViewOf(form.getWindow().getDecorView());
		PostingWebView shadow = Shadow.extract(webView);
		assertEquals(URL, shadow.postedUrl);
		assertEquals(FILLED, shadow.postedData);
		return webView;
	}

	@Test
	public void openSupportFormPostsFilledFormAndClosesAtCloseUrl() {
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unity;
		// onCreate comes before openSupportForm, as the Unity activity calls it; the form must be
		// started from currentActivity, since the started intent is read from that activity below.
		UnityPlayerExtended.onCreate(null);
		UnityPlayerExtended.openSupportForm(FORM, URL, CLOSE_URL);

		Intent started = shadowOf(unity).getNextStartedActivity();
		assertEquals(TQGSupportActivity.class.getName(), started.getComponent().getClassName());
		// Building from the captured intent runs the form with exactly what openSupportForm put
		// into it.
		TQGSupportActivity form = Robolectric.buildActivity(TQGSupportActivity.class, started).setup().get();
		WebView webView = checkPosted(form);

		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A URL that only begins with the support URL is not the close URL, so the page keeps it
		// and the form stays open.
		assertFalse(client.shouldOverrideUrlLoading(webView, URL + "/next"));
		ShadowLooper.idleMainLooper();
		assertFalse(form.isFinishing());
		assertTrue(client.shouldOverrideUrlLoading(webView, CLOSE_URL));
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
	}

	@Test
	public void failedLoadClosesTheForm() {
		// The intent is built by hand with just the three extras, so the form is shown to start
		// from these keys alone, without UnityPlayerExtended.
		Intent intent = new Intent()
				.putExtra(TQGSupportActivity.BUNDLE_KEY_POST_DATA, FORM)
				.putExtra(TQGSupportActivity.BUNDLE_KEY_SUPPORT_URL, URL)
				.putExtra(TQGSupportActivity.BUNDLE_KEY_CLOSE_SUPPORT_URL, CLOSE_URL);
		TQGSupportActivity form = Robolectric.buildActivity(TQGSupportActivity.class, intent).setup().get();
		WebView webView = checkPosted(form);
		// A connection error on the support URL must finish the form just as reaching the close
		// URL does.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", URL);
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
	}
}
