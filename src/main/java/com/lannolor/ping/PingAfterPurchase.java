/*
 * Reports app starts and in-app purchases to a remote server as HTTP POST requests whose
 * parameters are URL-encoded into a query string appended to the caller's address. The constructor
 * must run first: it fills the static activity, context and preferences fields that every helper
 * reads, and loads any saved usid. sendStartPing sends the stored usid if there is one, otherwise
 * a timestamp and version name, then extracts a usid from the reply and persists it. Both
 * sendHttpPost overloads send the same seventeen purchase parameters; one takes usid and handset
 * id as arguments, the other uses the stored values and sends nothing until a usid is known.
 * Network and protocol failures are printed and swallowed.
 */
package com.lannolor.ping;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PingAfterPurchase {

	/**
	 * Shared by all static methods and set only by the constructor; until an instance has been
	 * created, context is null and any helper that reads it throws NullPointerException.
	 */
	private static Activity activity;
	private static Context context;
	/**
	 * Empty means no server-assigned id yet; it is replaced by the constructor from preferences
	 * and by parseUsid from a server reply.
	 */
	private static String usidTQM = "";
	private static String handsetTQM = "6331";
	private static SharedPreferences pref;
	/**
	 * Each construction overwrites the static fields, so the most recently passed activity is the
	 * one all later calls use.
	 */
	public PingAfterPurchase (Activity act) {
		activity = act;
		context = activity.getApplicationContext();
		pref = context.getSharedPreferences("TQM_WARSHIPS_PING", Context.MODE_PRIVATE);
		usidTQM = pref.getString("TQM_USID_PING", "");
	}

	/**
	 * httpclient.execute blocks the calling thread for up to the configured timeouts, so this must
	 * not run on the UI thread.
	 */
	public static void sendStartPing(String address, String sidTQM) {

		// Create a new HttpClient and Post Header
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		ResponseHandler<String> res = new BasicResponseHandler();
		// The list ends up with 9 or 10 pairs: nine when a usid is sent, ten when ts and gv
		// replace it.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);


		nameValuePairs.add(new BasicNameValuePair("req", "iping"));
		nameValuePairs.add(new BasicNameValuePair("lang", "en"));
		// Sent as language and country joined by an underscore, for example "en_US".
		nameValuePairs.add(new BasicNameValuePair("loc", getIapcountry()));
		nameValuePairs.add(new BasicNameValuePair("ver", "1.4"));
		nameValuePairs.add(new BasicNameValuePair("si", sidTQM));
		// A stored usid of at least two characters is sent instead of the first-run timestamp and
		// version.
		if (!usidTQM.equals("") && usidTQM.length() >= 2) {
			nameValuePairs.add(new BasicNameValuePair("usid", usidTQM));
		} else { // set timestamp if this is the first installation of the Application
			nameValuePairs.add(new BasicNameValuePair("ts", getIapTime()));
			nameValuePairs.add(new BasicNameValuePair("gv", getVersionName()));
		}
		nameValuePairs.add(new BasicNameValuePair("cf", handsetTQM));
		nameValuePairs.add(new BasicNameValuePair("ai", getPackageName()));
		nameValuePairs.add(new BasicNameValuePair("dt", getAndroidID()));


		// Append the parameters to the query string
		String namevalue = "";
		// Builds "name=value&name=value..." with encoded values and raw names; no '?' is added, so
		// the address must already end where the query begins, for example
		// "req=iping&lang=en&loc=en_US&...".
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nvp = nameValuePairs.get(i);
			namevalue += nvp.getName() + "=" + encode(nvp.getValue());
			if (i != nameValuePairs.size() -1) {
				namevalue += separator;
			}
		}

		// All parameters travel in the URL; the POST body stays empty.
		HttpPost httppost = new HttpPost(address + namevalue);

		try {
			// Execute HTTP Post Request
			String response = httpclient.execute(httppost, res);
			// Reached only when BasicResponseHandler returns, which it does for status codes below
			// 300; other statuses throw HttpResponseException, a ClientProtocolException, and are
			// only printed.
			parseUsid(response);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Takes the text between the last "<usid>" and the last "</usid>"; for
	 * "<r><usid>ab12</usid></r>" start is 3+6=9 and stop is 13, giving "ab12". When stop is not
	 * past start, the current usid is kept.
	 */
	private static void parseUsid(String response) {
		String sidTag = "<usid>";
		int start = response.lastIndexOf(sidTag) + sidTag.length();
		int stop = response.lastIndexOf("</usid>");

		if (stop > start) {
			usidTQM = response.substring(start, stop);
			// Persisted so the next constructor call reloads it and later pings send usid instead
			// of ts and gv.
			pref.edit().putString("TQM_USID_PING", usidTQM).commit();
		}
	}

	/**
	 * Sends unconditionally with caller-supplied usid and handset id. Arguments map to parameters
	 * as written: orderTime is sent as iaptransactionid and orderId as iapreceipt.
	 */
	public static void sendHttpPost(String address, String usid, String sid, String handsetId, String orderName, String vgCount, String orderId, String orderTime, String orderStatus, String vgPrice) {

		// Create a new HttpClient and Post Header
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		ResponseHandler<String> res = new BasicResponseHandler();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(17);


		nameValuePairs.add(new BasicNameValuePair("req", "iap"));
		nameValuePairs.add(new BasicNameValuePair("usid", usid));
		nameValuePairs.add(new BasicNameValuePair("si", sid));
		nameValuePairs.add(new BasicNameValuePair("gp", "0"));
		nameValuePairs.add(new BasicNameValuePair("cf", handsetId));
		nameValuePairs.add(new BasicNameValuePair("iapcountry", getIapcountry()));
		nameValuePairs.add(new BasicNameValuePair("iapprice", vgPrice));
		nameValuePairs.add(new BasicNameValuePair("iapcurr", ""));
		nameValuePairs.add(new BasicNameValuePair("iapvg", orderName));
		nameValuePairs.add(new BasicNameValuePair("iapcount", vgCount));
		// iaptime is the time of sending in milliseconds, not an order time passed in by the
		// caller.
		nameValuePairs.add(new BasicNameValuePair("iaptime", getIapTime()));
		nameValuePairs.add(new BasicNameValuePair("iapstatus", orderStatus));
		nameValuePairs.add(new BasicNameValuePair("iapappversion", getVersionName()));
		nameValuePairs.add(new BasicNameValuePair("iappaymenttype", "GC_IAP"));
		nameValuePairs.add(new BasicNameValuePair("iaptransactionid", orderTime));
		nameValuePairs.add(new BasicNameValuePair("iapreceipt", orderId));
		nameValuePairs.add(new BasicNameValuePair("iapverificationstatus", "NOT_VERIFIED"));

		
		// Append the parameters to the query string
		String namevalue = "";
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nvp = nameValuePairs.get(i);
			namevalue += nvp.getName() + "=" + encode(nvp.getValue());
			if (i != nameValuePairs.size() -1) {
				namevalue += separator;
			}
		}

		HttpPost httppost = new HttpPost(address + namevalue);

		// The response text is not used; only a thrown exception marks a failure.
		try {
			// Execute HTTP Post Request
			String response = httpclient.execute(httppost, res);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends an HTTP Post request with the purchase data to a specific address,
	 * only if a usid has already been received.
	 * @param address The address of where to send the request
	 */
	public static void sendHttpPost(String address, String orderName, String vgCount, String orderId, String orderTime, String orderStatus, String vgPrice, String sidTQM) {

		// Create a new HttpClient and Post Header
		if (usidTQM.equals("") || usidTQM.length() <= 2) {
			// A usid needs at least three characters here; "ab" is skipped silently.
			return;
		}
		// Built without HttpParams, so the 15-second timeouts used by the other two senders do not
		// apply.
		HttpClient httpclient = new DefaultHttpClient();
		ResponseHandler<String> res = new BasicResponseHandler();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(17);


		nameValuePairs.add(new BasicNameValuePair("req", "iap"));
		nameValuePairs.add(new BasicNameValuePair("usid", usidTQM));
		nameValuePairs.add(new BasicNameValuePair("si", sidTQM));
		nameValuePairs.add(new BasicNameValuePair("gp", "0"));
		nameValuePairs.add(new BasicNameValuePair("cf", handsetTQM));
		nameValuePairs.add(new BasicNameValuePair("iapcountry", getIapcountry()));
		nameValuePairs.add(new BasicNameValuePair("iapprice", vgPrice));
		nameValuePairs.add(new BasicNameValuePair("iapcurr", ""));
		nameValuePairs.add(new BasicNameValuePair("iapvg", orderName));
		nameValuePairs.add(new BasicNameValuePair("iapcount", vgCount));
		nameValuePairs.add(new BasicNameValuePair("iaptime", getIapTime()));
		nameValuePairs.add(new BasicNameValuePair("iapstatus", orderStatus));
		nameValuePairs.add(new BasicNameValuePair("iapappversion", getVersionName()));
		nameValuePairs.add(new BasicNameValuePair("iappaymenttype", "GC_IAP"));
		nameValuePairs.add(new BasicNameValuePair("iaptransactionid", orderTime));
		nameValuePairs.add(new BasicNameValuePair("iapreceipt", orderId));
		nameValuePairs.add(new BasicNameValuePair("iapverificationstatus", "NOT_VERIFIED"));


		// Append the parameters to the query string
		String namevalue = "";
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nvp = nameValuePairs.get(i);
			namevalue += nvp.getName() + "=" + encode(nvp.getValue());
			if (i != nameValuePairs.size() -1) {
				namevalue += separator;
			}
		}

		HttpPost httppost = new HttpPost(address + namevalue);

		try {
			// Execute HTTP Post Request
			String response = httpclient.execute(httppost, res);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// URL-encodes a parameter value; a null value is sent as "null"
	private static String encode(String value) {
		if (value == null) {
			return "null";
		}
		try {
			// Spaces become '+' and non-ASCII characters become UTF-8 percent escapes.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			return value;
		}
	}

	public static String getIapcountry() {
		String iapcountry = context.getResources().getConfiguration().locale.getLanguage();
		// A locale without a country yields a trailing underscore, for example "en_".
		return iapcountry + "_" + context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getCountry() {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getLanguage() {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	private static String getIapTime() {
		// Milliseconds since the Unix epoch as a decimal string.
		long tsLong = System.currentTimeMillis();
		return ""+tsLong;
	}

	private static String getPackageName() {
		return context.getPackageName();
	}

	private static String getAndroidID() {
		// Read through the activity's content resolver, so this needs the activity stored by the
		// constructor.
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}

	public static String getVersionName() {
		String version = "1.0.0";
		try {
			// "1.0.0" survives only when the lookup throws; a null versionName is returned as
			// null, which encode sends as "null".
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return version;
	}

	/**
	 * Static initialisation sets this before any static method runs, even though it is declared
	 * last.
	 */
	private static String separator = "&";
}
