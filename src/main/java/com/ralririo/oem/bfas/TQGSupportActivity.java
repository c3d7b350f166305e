/*
 * Displays a web form in a full-screen WebView. onCreate reads post data, a form URL and a close
 * URL from the intent extras, fills placeholders in the post data and POSTs it to the form URL.
 * SupportWebViewClient calls closeWindow when navigation reaches the close URL or a load error is
 * reported. closeWindow sends a message to the handler set up in onCreate, whose handleMessage
 * finishes the activity. UnityPlayerExtended.openSupportForm fills the extras this class reads.
 */
package com.ralririo.oem.bfas;

import android.app.Activity;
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

public class TQGSupportActivity extends Activity {
	public static String BUNDLE_KEY_POST_DATA = "postData";
	public static String BUNDLE_KEY_SUPPORT_URL = "supportUrl";
	public static String BUNDLE_KEY_CLOSE_SUPPORT_URL = "supportCloseUrl";
	public static String BUNDLE_KEY_CLOSE_WINDOW = "closeWebView";

	private FrameLayout layout;
	private WebView webView;
	Handler messageHandler;
	/**
	 * Taken from the extras in onCreate; navigation to exactly this string closes the activity.
	 */
	private String supportCloseUrl;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extras with a post data string are required; a null one fails inside fillSupportForm at
        // replace.
        Bundle b = getIntent().getExtras();
        String postData = b.getString(BUNDLE_KEY_POST_DATA);
        postData = fillSupportForm(postData);
        String supportUrl = b.getString(BUNDLE_KEY_SUPPORT_URL);
        supportCloseUrl = b.getString(BUNDLE_KEY_CLOSE_SUPPORT_URL);
        
		// Tied to the thread running onCreate, so finish() runs as a later queued message once the
		// requesting WebView callback returns.
		messageHandler = new Handler()
		{
			public void handleMessage(Message message)
			{
				Bundle bundle = message.getData();
				
				// The key's presence is the signal; its int value is ignored.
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
	            // False keeps the touch unconsumed, so the WebView's own scrolling and click
	            // handling still run.
	            return false;
            }
        });
        
        // The POST body is the filled post data encoded with the platform default charset.
        this.webView.postUrl(supportUrl, postData.getBytes());
    }
    
    /**
     * Creates the WebView without scroll bars, with JavaScript on and with SupportWebViewClient
     * receiving its navigation and error callbacks.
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
     * Substitutes the package name for each [BUNDLE_ID] and the versionName for each
     * [BUNDLE_VERSION]; "v=[BUNDLE_VERSION]" becomes "v=" plus the versionName. A failed package
     * lookup returns the input unchanged.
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
     * Queues the close message rather than finishing directly; messageHandler is set in onCreate
     * before loading begins.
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
			// Exact equality, so URLs that only begin with the close URL load normally.
			if (url.equals(supportCloseUrl)) {
				shouldOverrideUrlLoading = true;
				closeWindow();
			} else {
				// The base class returns false, letting the WebView load the URL itself.
				shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
			}
			return shouldOverrideUrlLoading;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e("TQGSupport", "onReceivedError: errorCode=" + errorCode + " description=" + description + " url=" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Logs and then closes on any error reported here.
			closeWindow();
		}
	}
}
