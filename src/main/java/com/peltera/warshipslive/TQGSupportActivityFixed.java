/*
 * Shows a web form in a full-screen WebView. A caller starts the activity through openSupportForm
 * with post data, a form URL and a close URL. onCreate fills placeholders in the post data and
 * POSTs it to the form URL. The nested WebViewClient watches navigation: reaching the close URL,
 * or any reported load error, calls closeWindow. closeWindow queues a message that the handler
 * built in onCreate answers by finishing the activity, and onCreate creates that handler before
 * the WebView starts loading.
 */
package com.peltera.warshipslive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class TQGSupportActivityFixed extends Activity {
	public static String BUNDLE_KEY_POST_DATA = "postData";
	public static String BUNDLE_KEY_SUPPORT_URL = "supportUrl";
	public static String BUNDLE_KEY_CLOSE_SUPPORT_URL = "supportCloseUrl";
	public static String BUNDLE_KEY_CLOSE_WINDOW = "closeWebView";

	private FrameLayout layout;
	private WebView webView;
	Handler messageHandler;
	/**
	 * Set once in onCreate from the intent extras and compared by exact string equality in
	 * shouldOverrideUrlLoading.
	 */
	private String supportCloseUrl;
	
	/**
	 * Packs the three strings into intent extras under the key constants that onCreate reads back,
	 * then starts this activity from the given one.
	 */
	public static void openSupportForm(Activity staticActivity, String postData, String supportUrl, String supportCloseUrl)
	{
		Intent i = new Intent(staticActivity, TQGSupportActivityFixed.class);
		i.putExtra(BUNDLE_KEY_POST_DATA, postData);
		i.putExtra(BUNDLE_KEY_SUPPORT_URL, supportUrl);
		i.putExtra(BUNDLE_KEY_CLOSE_SUPPORT_URL, supportCloseUrl);

		staticActivity.startActivity(i);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The intent must carry extras and a post data string, because fillSupportForm calls
        // replace on it and fails on a missing value.
        Bundle b = getIntent().getExtras();
        String postData = b.getString(BUNDLE_KEY_POST_DATA);
        postData = fillSupportForm(postData);
        String supportUrl = b.getString(BUNDLE_KEY_SUPPORT_URL);
        supportCloseUrl = b.getString(BUNDLE_KEY_CLOSE_SUPPORT_URL);
        
		// Bound to the thread running onCreate, so finish() runs as a later queued message, after
		// the WebView callback that asked for it has returned.
		messageHandler = new Handler()
		{
			public void handleMessage(Message message)
			{
				Bundle bundle = message.getData();
				
				// Only the presence of the key matters; the int stored with it is never read.
				if (bundle.containsKey(BUNDLE_KEY_CLOSE_WINDOW))
				{
					finish();
				}
			}
		};
		
		this.layout = new FrameLayout(this);
		this.layout.setBackgroundColor(Color.TRANSPARENT);
		this.layout.setFocusable(true);
		this.layout.setFocusableInTouchMode(true);
		
		this.webView = prepareWebView();
		addContentView(layout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY));
		
		layout.addView(this.webView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY));

        // Give the web view focus on touch if it does not have it yet.
		this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            case MotionEvent.ACTION_UP:
		                if (!v.hasFocus()) {
		                    v.requestFocus();
		                }
		                break;
	            }
	            // Returning false leaves the event unconsumed, so the WebView still scrolls and
	            // handles taps after focus is taken.
	            return false;
            }
        });
        
        // Sends an HTTP POST whose body is the filled post data, encoded with the platform default
        // charset.
        this.webView.postUrl(supportUrl, postData.getBytes());
    }
    
    /**
     * Builds the view without scroll bars, routes navigation and errors to SupportWebViewClient,
     * and turns on JavaScript for the form page.
     */
    private WebView prepareWebView() {
    	WebView webView = new WebView(this);
    	webView.setVerticalScrollBarEnabled(false);
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setWebViewClient(new SupportWebViewClient());
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.setVisibility(View.VISIBLE);
    	return webView;
    }
    
    /**
     * Replaces every [BUNDLE_ID] with the package name and every [BUNDLE_VERSION] with the
     * installed versionName; for example "id=[BUNDLE_ID]" becomes "id=" followed by the package
     * name. If the package lookup throws, the trace is printed and the data comes back with
     * neither placeholder replaced, since both replacements follow the lookup.
     */
    private String fillSupportForm(String data) {
	    try {
	    	String bundleId = getPackageName();
	        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        String version = packageInfo.versionName;
    		data = data.replace("[BUNDLE_ID]", bundleId);
    		data = data.replace("[BUNDLE_VERSION]", version);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
        return data;
    }
    
    /**
     * Closes through messageHandler instead of calling finish() directly; the WebViewClient
     * callbacks below call it.
     */
    void closeWindow()
    {
		Message message = messageHandler.obtainMessage();
		Bundle bundle = new Bundle();
		
		bundle.putInt(BUNDLE_KEY_CLOSE_WINDOW, 0);

		message.setData(bundle);
		messageHandler.sendMessage(message);		
    }
    
	private class SupportWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Boolean shouldOverrideUrlLoading;
			// Only an exact match closes; the close URL with any extra query string or fragment
			// loads as a normal page.
			if (url.equals(supportCloseUrl)) {
				// True stops the WebView from loading the close URL itself.
				shouldOverrideUrlLoading = true;
				closeWindow();
			} else {
				// The base WebViewClient returns false here, so the WebView loads the URL in
				// place.
				shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
			}
			return shouldOverrideUrlLoading;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e("TQGSupport", "onReceivedError: errorCode=" + errorCode + " description=" + description + " url=" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Every error reported through this callback closes the form after logging it.
			closeWindow();
		}
	}
}
