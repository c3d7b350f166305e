package com.tapjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

/**
 * Facilitates Tapjoy SDK functionality for Unity.
 */
public final class TapjoyConnectUnity implements TapjoyNotifier,
	TapjoyFullScreenAdNotifier, TapjoySpendPointsNotifier,
	TapjoyDisplayAdNotifier, TapjoyAwardPointsNotifier,
	TapjoyVideoNotifier, TapjoyViewNotifier, TJEventCallback {
	
	/**
	 * Instances are created only by requestTapjoyConnect.
	 */
	private TapjoyConnectUnity() {
	};

	private static TapjoyConnectUnity tapjoyUnity = null;
	private static TapjoyConnect tapjoyConnect = null;
	private int tapjoyPointTotal; // holds a Tap Point total
	private static Activity activity;
	private static Context ctx;

	/**
	 * Keys are Android TJEvent GUIDs and values are the guids supplied from C#.
	 */
	private static Hashtable<String, String> guidMap = null; // Maps android TJEvent guids to Unity guids
	private static Hashtable<String, TJEventRequest> eventRequestMap = null;
	
	private static String handlerClassName = null; // Name of associated C# handler class
	private static final String CONNECT_FLAG_DICTIONARY_NAME = "connectFlags";
	private static final String SEGMENTATION_DICTIONARY_NAME = "segmentationParams";
	
	// Mapping of dictionary names to references from C#
	private static Hashtable<String, Object> cSharpDictionaryRefs = new Hashtable<String, Object>();
	
	private static int earnedAmount = 0;
	
	private static Handler handler;
	private static View displayAdView;
	private static LinearLayout linearLayout = null;
	private static int displayAdX;
	private static int displayAdY;
	
	public static final String TAPJOY_UNITY = "TapjoyUnity"; // log tag

	private static String earnedCurrencyName = "Points";

	// reflection vars
	private static Field activityField;
	private static Class<?> unityClass;

	/**
	 * Requests Tapjoy Connect from within Unity activity. This authenticates
	 * your application.
	 * 
	 * @param context
	 *            The Android OS application context
	 * @param appID
	 *            Your app ID
	 * @param secretKey
	 *            Your secret key
	 */
	public static void requestTapjoyConnect(Context context, String appID,
		String secretKey) {
		// create is false, so flags is null when C# never set any connect flag.
		Hashtable<String, Object> connectFlags = TapjoyConnectUnity.getReferenceDictionary(CONNECT_FLAG_DICTIONARY_NAME, false);
		requestTapjoyConnect(context, appID, secretKey, connectFlags);
	}
	
	public static void requestTapjoyConnect(final Context context, final String appID,
		final String secretKey, final Hashtable<String, Object> flags) {
		// The instance is created before the activity lookup, so getTapjoyConnectInstance returns
		// non-null even if the lookup below fails. Each call replaces the previous instance.
		tapjoyUnity = new TapjoyConnectUnity();
		
		try {
			ctx = context;
			// gets context from Unity activity
			unityClass = Class.forName("com.unity3d.player.UnityPlayer");
			activityField = unityClass.getField("currentActivity");
			// currentActivity is a static field, so the argument to get() is ignored.
			activity = (Activity) activityField.get(unityClass);
		} catch (Exception e) {
			Log.e(TAPJOY_UNITY, "error getting Unity activity: " + e.toString());
		}
		
		// Without an activity, no connect request is made and handler stays null. Every wrapper
		// that checks activity then does nothing.
		if (activity != null) {
			activity.runOnUiThread(new Runnable () {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					
					// The plugin name is set before the connect request is issued.
					TapjoyConnectCore.setPlugin("unity");
					TapjoyConnect.requestTapjoyConnect(context, appID, secretKey, flags,
						new TapjoyConnectNotifier() {
							public void connectSuccess() {
								UnityPlayer.UnitySendMessage(handlerClassName, "TapjoyConnectSuccess", "success");
								// open up callbacks
								onSuccess();
							}
		
							public void connectFail() {
								UnityPlayer.UnitySendMessage(handlerClassName, "TapjoyConnectFail", "failure");
							}
						});
				// This Handler is created inside the UI-thread runnable, so it is bound to the UI
				// thread's Looper. Messages sent from C#-invoked methods on other threads are
				// therefore handled on the UI thread. It stays null until this runnable has run.
				handler = new Handler() {
	
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						if(msg != null) {
							// GUI operations must be done on the UI thread
							if(msg.arg1 == 42) {
								this.post(mUpdateResults);
							} else if(msg.arg1 == 911) {
								this.post(showDefaultEarnedCurrencyAlert);
							} else {
								this.post(removeDisplayAd);
							}
						}
					}
				};	
				}
	
			});
		}
	}

	/**
	 * Registers this class's notifiers on the connected TapjoyConnect instance. It must run after
	 * connectSuccess.
	 */
	private static void onSuccess() {
		// gets the TapjoyConnect instance created by requestTapjoyConnect
		tapjoyConnect = TapjoyConnect.getTapjoyConnectInstance();
		tapjoyConnect.setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
			public void earnedTapPoints(int amount) {
				// The last earned amount is kept so the default alert can report it later.
				earnedAmount = amount;
				UnityPlayer.UnitySendMessage(handlerClassName, "CurrencyEarned", Integer.toString(amount));
			}
		});
		// sets videoNotifier in case video activity is called from Unity. videoNotifier
		// is used to listen for video start, error, and complete events.
		tapjoyConnect.setVideoNotifier(tapjoyUnity);
		// sets viewNotifier in case of listening for view opens and closes
		tapjoyConnect.setTapjoyViewNotifier(tapjoyUnity);
	}
	
	/**
	 * @return single instance of TapjoyConnectUnity
	 */
	public static TapjoyConnectUnity getTapjoyConnectInstance() {
		if (tapjoyUnity == null) {
			Log.e(TAPJOY_UNITY, "----------------------------------------");
			Log.e(TAPJOY_UNITY, "ERROR -- call requestTapjoyConnect before " +
				"any other Tapjoy methods");
			Log.e(TAPJOY_UNITY, "----------------------------------------");
		}
		// Returns null when requestTapjoyConnect has not been called yet.
		return tapjoyUnity;
	}

	/**
	 * Sends segmentation parameter data to Tapjoy. The parameters are always
	 * read from the "segmentationParams" dictionary.
	 * 
	 * @param dictionaryName
	 *            Name of the dictionary (not used)
	 */
	public void sendSegmentationParams(String dictionaryName) {
		// Like the other wrappers here, the call is queued to the UI thread only when both the
		// connection and the activity exist. Otherwise it is dropped without notice.
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					// The dictionary is read when the runnable runs, so values set before it
					// executes are included. A null dictionary means nothing is sent.
					Hashtable<String, Object> segmentationParams = TapjoyConnectUnity.getReferenceDictionary(SEGMENTATION_DICTIONARY_NAME, false);
					if (segmentationParams != null) {
						TapjoyConnect.getTapjoyConnectInstance().sendSegmentationParams(segmentationParams);
					}
				}
	
			});
		}
	}
	
	/**
	 * Gives notice to Tapjoy service of app going into background.
	 */
	public void appPause() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().appPause();
				}
	
			});
		}
	}

	/**
	 * Gives notice to Tapjoy service of app coming back into foreground.
	 */
	public void appResume() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity

				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().appResume();
				}

			});
		}
	}

	/* Setup* */

	/**
	 * Sets the user ID value to be associated with the user who has taken action
	 * for Tap Point tracking.
	 * 
	 * @param userID
	 *            String that identifies a user in the application
	 */
	public void setUserID(String userID) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final String uid = userID;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().setUserID(uid);
				}
	
			});
		}
	}

	/**
	 * @return returns previously set userID
	 */

	public String getUserID() {
		if (TapjoyConnect.getTapjoyConnectInstance() != null) {
			return TapjoyConnect.getTapjoyConnectInstance().getUserID();
		} else {
			return null;
		}
	}
	/**
	 * @return returns application ID
	 */

	public String getAppID() {
		if (TapjoyConnect.getTapjoyConnectInstance() != null) {
			return TapjoyConnect.getTapjoyConnectInstance().getAppID();
		} else {
			return null;
		}
	}

	/**
	 * Enables the paid app with the given pay-per-action ID.
	 * 
	 * @param paidAppPayPerActionID
	 *            String that identifies a pay-per-action for the paid app
	 */
	public void enablePaidAppWithActionID(String paidAppPayPerActionID) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final String actionID = paidAppPayPerActionID;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().enablePaidAppWithActionID(actionID);
				}
	
			});
		}
	}

	/**
	 * Sets a Points multiplier.
	 * 
	 * @param multiplier
	 *            a float that is used to multiply earned Tap Points
	 */
	public void setCurrencyMultiplier(float multiplier) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final float mul = multiplier;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().setCurrencyMultiplier(mul);
				}
	
			});
		}
	}

	/**
	 * @return returns the Points multiplier, or 0 if Tapjoy is not connected
	 */
	public float getCurrencyMultiplier() {
		if (TapjoyConnect.getTapjoyConnectInstance() != null) {
			return TapjoyConnect.getTapjoyConnectInstance()
					.getCurrencyMultiplier();
		} else {
			return 0;
		}
	}

	/* Cost Per Actions* */

	/**
	 * Reports a completed pay-per-action (CPA) action to Tapjoy.
	 * 
	 * @param actionID
	 *            String to post to Tapjoy server
	 */
	public void actionComplete(String actionID) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final String id = actionID;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().actionComplete(id);
				}
	
			});
		}
	}

	/**
	 * Shows the offers listing.
	 */
	public void showOffers() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				}
	
			});
		}
	}

	/**
	 * Shows the offers listing for a custom currency.
	 * 
	 * @param currencyID
	 *            String containing the specific currency ID
	 * @param enableCurrencySelector
	 *            Boolean flag that enables a prompt with currency selection
	 */
	public void showOffersWithCurrencyID(final String currencyID,
			final boolean enableCurrencySelector) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance()
							.showOffersWithCurrencyID(currencyID,
									enableCurrencySelector);
				}
	
			});
		}

	}

	/**
	 * Requests the current virtual currency total. The response is delivered
	 * to getUpdatePoints or getUpdatePointsFailed.
	 * 
	 */
	public void getTapPoints() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					// This object is passed as the notifier, so the result arrives in
					// getUpdatePoints or getUpdatePointsFailed.
					TapjoyConnect.getTapjoyConnectInstance().getTapPoints(TapjoyConnectUnity.this);
				}
	
			});
		}
	}

	/**
	 * Spends Tap Points. The response is delivered to getSpendPointsResponse
	 * or getSpendPointsResponseFailed.
	 * 
	 * @param amount
	 *            Integer value for amount of virtual currency spent
	 */
	public void spendTapPoints(int amount) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final int spendAmount = amount;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(spendAmount, TapjoyConnectUnity.this);
				}
	
			});
		}
	}

	/**
	 * Awards Tap Points, i.e. for achievements. The response is delivered to
	 * getAwardPointsResponse or getAwardPointsResponseFailed.
	 * 
	 * @param amount
	 *            Integer value for amount of virtual currency awarded
	 */
	public void awardTapPoints(int amount) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final int awardAmount = amount;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(awardAmount, TapjoyConnectUnity.this);
				}
	
			});
		}
	}
	
	/**
	 * Method for getting full screen ads.
	 * 
	 */
	public void getFullScreenAd() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(TapjoyConnectUnity.this);
				}
	
			});
		}
	}
	
	/**
	 * Method for getting a full screen ad with custom currency.
	 * 
	 */
	
	public void getFullScreenAdWithCurrencyID(final String currencyID) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity

				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(
						currencyID, TapjoyConnectUnity.this);
				}
			});
		}
	}
	/**
	 * Shows full screen ad.
	 * 
	 */
	public void showFullScreenAd() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
				}
	
			});
		}
	}
	
	/**
	 * Sets display ad size.
	 * 
	 */
	public void setDisplayAdSize(String adSize) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final String size = adSize;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().setDisplayAdSize(size);
				}
	
			});
		}
	}
	
	/**
	 * Sets display ad auto-refresh.
	 * 
	 */
	public void enableDisplayAdAutoRefresh(boolean refresh) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final boolean enable = refresh;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(enable);
				}
	
			});
		}
	}
	
	/**
	 * Retrieves display ad data and response is sent to
	 * TapjoyDisplayAdNotifier.getDisplayAdResponse and
	 * TapjoyDisplayAdNotifier.getDisplayAdResponseFailed.
	 * 
	 */
	public void getDisplayAd() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					// The stored Unity activity is passed as the ad's host context.
					TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(activity, TapjoyConnectUnity.this);
				}
	
			});
		}
	}
	/**
	 * Gets display ad with currency ID.
	 * 
	 */
	public void getDisplayAdWithCurrencyID(final String currencyID) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().getDisplayAdWithCurrencyID(activity, currencyID, 
						TapjoyConnectUnity.this);
				}
	
			});
		}
	}
	/**
	 * Sets cache count for videos.
	 * 
	 */
	public void setVideoCacheCount(int count) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final int count_final = count;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().setVideoCacheCount(count_final);
				}
	
			});
		}
	}
	/**
	 * Caches videos.
	 * 
	 */
	public void cacheVideos() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().cacheVideos();
				}
	
			});
		}
	}
	/**
	 * Sends shutdown event to Tapjoy.
	 * 
	 */
	public void sendShutDownEvent() {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
				}
	
			});
		}
	}
	/**
	 * Sends IAP events to Tapjoy.
	 * 
	 */
	public void sendIAPEvent(String name, float price, int quantity, String currencyCode) {
		if ((TapjoyConnect.getTapjoyConnectInstance() != null) && (activity != null)) {
			final String name_final = name;
			final float price_final = price;
			final int quantity_final = quantity;
			final String currencyCode_final = currencyCode;
			activity.runOnUiThread(new Runnable() {
				// by wrapping all activities in this Runnable, we can send
				// messages from the C# code and have them run on the UI thread
				// of the Unity activity
	
				public void run() {
					TapjoyConnect.getTapjoyConnectInstance().sendIAPEvent(name_final, 
							price_final, quantity_final, currencyCode_final);
				}
	
			});
		}
	}

	/* TapjoyDisplayAdNotifier callbacks * */

	/**
	 * This call back handles completed ad calls.
	 */
	public void getDisplayAdResponse(View view) {
		TapjoyLog.i(TAPJOY_UNITY, "getDisplayAdResponse");
		if (view == null) {
			TapjoyLog.i(TAPJOY_UNITY, "null ad");
		} else {
			TapjoyLog.i(TAPJOY_UNITY, "ad not null");
		}
		// The view is stored even when null. updateResultsInUi skips adding when displayAdView is
		// null.
		displayAdView = view;
		UnityPlayer.UnitySendMessage(handlerClassName, "DisplayAdLoaded", "success");
	}

	/**
	 * Handles errors from DisplayAd.
	 */
	public void getDisplayAdResponseFailed(String error) {
		TapjoyLog.i(TAPJOY_UNITY, "getDisplayAdResponseFailed: " + error);
		// send error response message
		UnityPlayer.UnitySendMessage(handlerClassName, "DisplayAdError", error);
	}

	/* TapjoySpendPointsNotifer callbacks* */

	/**
	 * Handles Tap Points spent when SpendPoints is called. *
	 */
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		// tapjoyPointTotal is shared by the spend, award and update callbacks, so it always holds
		// the total from the most recent response.
		tapjoyPointTotal = pointTotal;
		UnityPlayer.UnitySendMessage(handlerClassName, "TapPointsSpent", Integer.toString(tapjoyPointTotal));
	}

	/**
	 * Handles errors from spend points response.
	 */
	public void getSpendPointsResponseFailed(String error) {
		UnityPlayer.UnitySendMessage(handlerClassName, "TapPointsSpendError", "Error spending Tap Points");
	}

	/* TapjoyFullScreenAdNotifier callbacks* */

	/**
	 * This callback handles a completed full screen ad call.
	 */
	public void getFullScreenAdResponse() {
		UnityPlayer.UnitySendMessage(handlerClassName, "FullScreenAdLoaded", "success");
	}

	/**
	 * Handles errors from full screen ad call.
	 */
	public void getFullScreenAdResponseFailed(int error) {
		// The integer error code is sent to Unity as its decimal string.
		UnityPlayer.UnitySendMessage(handlerClassName, "FullScreenAdError", error + "");
	}

	/* TapjoyNotifer callbacks* */

	/**
	 * Fulfills the delegate by receiving the Tap Points in the callback. *
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Only this callback updates the currency name. Until the first getTapPoints response, the
		// alert uses the initial "Points".
		earnedCurrencyName = currencyName;
		tapjoyPointTotal = pointTotal;
		UnityPlayer.UnitySendMessage(handlerClassName, "TapPointsLoaded", Integer.toString(tapjoyPointTotal));
	}

	/**
	 * Handles errors from updating Tap Points.
	 */
	public void getUpdatePointsFailed(String error) {
		UnityPlayer.UnitySendMessage(handlerClassName, "TapPointsLoadedError", "Error loading Tap Points");
	}

	/**
	 * Handles Tap Points awarded from Award Points call.
	 */
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		tapjoyPointTotal = pointTotal;
		UnityPlayer.UnitySendMessage(handlerClassName, "TapPointsAwarded", Integer.toString(tapjoyPointTotal));
	}

	/**
	 * Handles errors from awarding Tap Points.
	 */
	public void getAwardPointsResponseFailed(String error) {
		UnityPlayer.UnitySendMessage(handlerClassName, "TapPointsAwardError", "Error awarding Tap Points");
	}

	/* TapjoyVideoNotifier callbacks* */

	/**
	 * Called when a video starts.
	 */
	public void videoStart() {
		TapjoyLog.i(TAPJOY_UNITY, "VIDEO START");
		UnityPlayer.UnitySendMessage(handlerClassName, "VideoAdStart", "success");
	}

	/**
	 * Called when a video error occurs, with the error code.
	 */
	public void videoError(int statusCode) {
		TapjoyLog.i(TAPJOY_UNITY, "VIDEO ERROR: " + statusCode);
		UnityPlayer.UnitySendMessage(handlerClassName, "VideoAdError","Video playback error has occurred. Please try again later.");
	}

	/**
	 * Called when a video has completed.
	 */
	public void videoComplete() {
		TapjoyLog.i(TAPJOY_UNITY, "VIDEO COMPLETE");
		UnityPlayer.UnitySendMessage(handlerClassName, "VideoAdComplete", "complete");
	}

	/* TapjoyViewNotifier callbacks* */

	/**
	 * This method is called when a view will be closed. It has parameters: view
	 * type.
	 */
	public void viewWillClose(int viewType) {
	}

	/**
	 * This method is called when a view has closed. It has parameters: view
	 * type.
	 */
	public void viewDidClose(int viewType) {
		UnityPlayer.UnitySendMessage(handlerClassName, "ViewClosed", Integer.toString(viewType));
	}

	/**
	 * This method is called when a view will be opened. It has parameters: view
	 * type.
	 */
	public void viewWillOpen(int viewType) {
	}

	/**
	 * This method is called when a view has opened. It has parameters: view
	 * type.
	 */
	public void viewDidOpen(int viewType) {
	}

	/* "Setter" methods* */

	/**
	 * Sets the name of the C# handler class that receives Unity messages.
	 * 
	 * @param handlerClass
	 *            Name of the handler class
	 */
	public static void setHandlerClass(String handlerClass) {
		TapjoyLog.i(TAPJOY_UNITY, "setHandlerClass: " + handlerClass);
		handlerClassName = handlerClass;
	}

	/* Object methods* */

	/**
	 * Gets the Tap Points total.
	 * 
	 * @return int of total Tap Points
	 */
	public int getTapPointsTotal() {
		TapjoyLog.i(TAPJOY_UNITY, "getTapPointsTotal: " + tapjoyPointTotal);
		return tapjoyPointTotal;
	}

	public static int getEarnedAmountTotal() {
		return earnedAmount;
	}
	
	public static String getEarnedCurrencyName() {
		return earnedCurrencyName;
	}
	
	public void showDefaultEarnedCurrencyAlert() {
		Message msg = new Message();
		msg.arg1 = 911;
		// The handler is null until requestTapjoyConnect's UI runnable has run. Requests made
		// before that point are dropped without notice.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	public static void setHandler(Handler hand) {
	}
	
	public void hideDisplayAd() {
		TapjoyLog.i(TAPJOY_UNITY, "removeDisplayAd");
		if (handler != null) {
			// Message.obtain() leaves arg1 at 0, so this message falls into the handler's remove
			// branch.
			handler.sendMessage(Message.obtain());
		}
	}
	
	public void showDisplayAd() {
		TapjoyLog.i(TAPJOY_UNITY, "showDisplayAd");
		Message msg = new Message();
		msg.arg1 = 42;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	public void setDisplayAdPosition(int x, int y) {
		// The coordinates are stored before the message is sent, because updateResultsInUi reads
		// them back through getDisplayAdX/Y when it rebuilds the layout.
		displayAdX = x;
		displayAdY = y;
		Message msg = new Message();
		msg.arg1 = 42;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	public int getDisplayAdX() {
		return displayAdX;
	}
	
	public int getDisplayAdY() {
		return displayAdY;
	}
	
	/**
	 * Returns the dictionary stored under name. With create false, it returns null when none
	 * exists. With create true, an empty dictionary is stored first, so later setters fill the
	 * same object.
	 */
	public static Hashtable<String, Object> getReferenceDictionary(String name, boolean create) {
		Hashtable<String, Object> dict = (Hashtable<String, Object>)cSharpDictionaryRefs.get(name);
		if (dict == null) {
			if (create) {
				dict = new Hashtable<String, Object>();
				cSharpDictionaryRefs.put(name, dict);
			}
		}
		return dict;
	}
	
	public static Hashtable<String, Object> getReferenceDictionary(String name) {
		return getReferenceDictionary(name, true);
	}
	
	public static void setKeyValueInDictionary(String key, String value,
			String dictionaryName) {
		Hashtable<String, Object> dictionary = getReferenceDictionary(dictionaryName);
		dictionary.put(key, value);
	}

	public static void setKeyValueInDictionary(String key, int value,
			String dictionaryName) {
		Hashtable<String, Object> dictionary = getReferenceDictionary(dictionaryName);
		dictionary.put(key, value);
	}

	public static void setKeyValueInDictionary(String key, float value,
			String dictionaryName) {
		Hashtable<String, Object> dictionary = getReferenceDictionary(dictionaryName);
		dictionary.put(key, value);
	}

	public static void setKeyValueInDictionary(String key, boolean value,
			String dictionaryName) {
		Hashtable<String, Object> dictionary = getReferenceDictionary(dictionaryName);
		dictionary.put(key, value);
	}

	public static void setDictionaryInDictionary(String key,
			String sourceDictionaryName, String targetDictionaryName) {
		// The target dictionary is created on demand. The source is stored by reference, not
		// copied, so later changes made to the source by name are also visible through the target.
		Hashtable<String, Object> targetDictionary = (Hashtable<String, Object>)cSharpDictionaryRefs.get(targetDictionaryName);
		if (targetDictionary == null) {
			targetDictionary = new Hashtable<String, Object>();
			cSharpDictionaryRefs.put(targetDictionaryName, targetDictionary);
		}
		
		Hashtable<String, Object> sourceDictionary = (Hashtable<String, Object>)cSharpDictionaryRefs.get(sourceDictionaryName);
		
		// When the source is missing, only a log line is written; the target is still created but
		// left without the key.
		if (sourceDictionary == null) {
			TapjoyLog.i(TAPJOY_UNITY, "no dictionary reference by the name of " + sourceDictionaryName);
		} else {
			targetDictionary.put(key, sourceDictionary);
		}
	}
	
	static final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}

	};
	
	static void updateResultsInUi() {
		try {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			int displayWidth = wm.getDefaultDisplay().getWidth();
			int displayHeight = wm.getDefaultDisplay().getHeight();
			if (displayAdView != null) {
			int displayAdWidth = displayAdView.getLayoutParams().width;
			int displayAdHeight = displayAdView.getLayoutParams().height;
			
			// scale the ad down to the display width if it is wider than the display
			if (displayWidth < displayAdWidth) {
				// Example: a 480-wide ad on a 320-wide display gives 320 / 480 * 100 = 66.67, and
				// intValue() truncates that to 66. setInitialScale takes a percentage, so the
				// WebView starts at 66% zoom.
				Double scale = Double.valueOf((Double.valueOf(displayWidth)/Double.valueOf(displayAdWidth))*100);

				((WebView)displayAdView).getSettings().setSupportZoom(true);
				((WebView)displayAdView).setPadding(0, 0, 0, 0);
				((WebView)displayAdView).setVerticalScrollBarEnabled(false);
				((WebView)displayAdView).setHorizontalScrollBarEnabled(false);

				((WebView)displayAdView).setInitialScale(scale.intValue());
				// The height is scaled by the same ratio. Multiplying before dividing keeps
				// integer precision; for example, a 480x72 ad on a 320 display gives 72 * 320 /
				// 480 = 48.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(displayWidth, displayAdHeight * displayWidth / displayAdWidth);
				displayAdView.setLayoutParams(params);
			}
			// The children of the previous layout are removed first so that displayAdView has no
			// parent when it is added below. Android throws IllegalStateException when a view that
			// already has a parent is added again. The previous layout itself leaves the window too.
			if (linearLayout != null) {
				linearLayout.removeAllViews();
				if (linearLayout.getParent() != null) {
					((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
				}
			}
			linearLayout = new LinearLayout(activity);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(displayWidth, 
				displayHeight));
			// The padding places the ad at (displayAdX, displayAdY) inside a layout that covers
			// the whole display.
			linearLayout.setPadding(getTapjoyConnectInstance().getDisplayAdX(), getTapjoyConnectInstance().getDisplayAdY(), 0, 0);
			linearLayout.addView(displayAdView);
			// addContentView layers the layout over the Unity content instead of replacing it.
			activity.getWindow().addContentView(linearLayout,
					new ViewGroup.LayoutParams(displayWidth, displayHeight));
			}
		} catch (Exception e) {
			// Any exception here, such as a ClassCastException when the ad view is not a WebView,
			// is logged and the ad is simply not shown.
			Log.e("TapjoyPluginActivity", "exception adding display ad: " + e.toString());
		}

	}
	
	static final Runnable removeDisplayAd = new Runnable() {
		public void run() {
			// Only the children are removed; the empty layout stays attached to the window.
			if (linearLayout != null) {
				linearLayout.removeAllViews();
			}
		}

	};
	
	static final Runnable showDefaultEarnedCurrencyAlert = new Runnable() {
		public void run() {
			try {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);

				alert.setTitle("Congratulations!");
				// The amount and currency name are read when the alert is built, so they reflect
				// the latest earn and the latest points update at that moment.
				alert.setMessage("You've just earned " + getEarnedAmountTotal() + " " + getEarnedCurrencyName());

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});

				alert.create().show();
			} catch (Exception e) {
				// Any failure while building or showing the dialog is printed and swallowed, so no
				// alert appears.
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void sendEventCompleted(TJEvent event, boolean contentAvailable) {
		TapjoyLog.i(TAPJOY_UNITY, "sendEventCompleted - contentAvailable = " + contentAvailable);
		// Unity receives a different message name depending on whether content is available, with
		// the Unity guid as the payload in both cases.
		if (contentAvailable) {
			UnityPlayer.UnitySendMessage(handlerClassName, "SendEventCompleteWithContent", 
					guidMap.get(event.getGUID()));
		} else {
			UnityPlayer.UnitySendMessage(handlerClassName, "SendEventComplete",
					guidMap.get(event.getGUID()));
		}

	}

	@Override
	public void contentIsReady(TJEvent event, int contentSize) {
		TapjoyLog.i(TAPJOY_UNITY, "contentIsReady - status = " + contentSize);
		// The payload is "unityGuid,contentSize", for example "abc,0".
		UnityPlayer.UnitySendMessage(handlerClassName, "ContentIsReady", 
				guidMap.get(event.getGUID()) + ","+ contentSize);
	}

	@Override
	public void sendEventFail(TJEvent event, TJError errorMessage) {
		TapjoyLog.i(TAPJOY_UNITY, "sendEventFail");
		UnityPlayer.UnitySendMessage(handlerClassName, "SendEventFail",
				guidMap.get(event.getGUID()));
	}

	@Override
	public void contentDidShow(TJEvent event) {
		TapjoyLog.i(TAPJOY_UNITY, "contentDidShow");
		UnityPlayer.UnitySendMessage(handlerClassName, "ContentDidAppear",
				guidMap.get(event.getGUID()));
	}

	@Override
	public void contentDidDisappear(TJEvent event) {
		TapjoyLog.i(TAPJOY_UNITY, "contentDidDisappear");
		UnityPlayer.UnitySendMessage(handlerClassName, "ContentDidDisappear",
				guidMap.get(event.getGUID()));
		// The Unity guid is read for the message before the mapping is removed. After removal,
		// send, show and enable calls using that Unity guid find no mapping and do nothing.
		guidMap.remove(event.getGUID());
	}

	@Override
	public void didRequestAction(TJEvent event, TJEventRequest eventRequest) {
		TapjoyLog.i(TAPJOY_UNITY, "didRequestAction");
		String unityGuid = guidMap.get(event.getGUID());

		if (eventRequestMap == null) {
			eventRequestMap = new Hashtable<String, TJEventRequest>();
		}
		
		// Requests are keyed by Unity guid so that eventRequestCompleted and
		// eventRequestCancelled, which C# calls with that guid, can find them. A second request
		// for the same event replaces the first.
		eventRequestMap.put(unityGuid, eventRequest);
		
		// The payload is comma-separated as guid,type,identifier,quantity, for example
		// "abc,1,item,5".
		String msg = unityGuid + "," + eventRequest.type + "," + eventRequest.identifier + "," + eventRequest.quantity;
		UnityPlayer.UnitySendMessage(handlerClassName, "DidRequestAction", msg);
	}

	public void createEventWithGuid(final String guid, final String name, final String info) {
		// The map is created and filled on the UI thread. Lookups in the event methods below also
		// run there, after this runnable.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					if (guidMap == null) {
						guidMap = new Hashtable<String, String>();
					}
					TJEvent event = new TJEvent(ctx, name, info, TapjoyConnectUnity.this);
					// The map is keyed by the TJEvent's own GUID, with the caller's Unity guid as
					// the value. The event object itself is not kept here; later calls reach it
					// through TJEventManager.get with the Android GUID.
					guidMap.put(event.getGUID(), guid);

				}

			});
		}
	}

	public void sendEventWithGuid(final String guid) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					// A null result means the Unity guid was never created here, or has been
					// removed, so the call does nothing.
					String androidGuid = getAndroidGuid(guid);

					if (androidGuid != null) {
						TJEventManager eventMan = TJEventManager.get(androidGuid);
						eventMan.send();
					}
				}

			});
		}
	}

	public void showEventWithGuid(final String guid) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					String androidGuid = getAndroidGuid(guid);

					if (androidGuid != null) {
						TJEventManager eventMan = TJEventManager.get(androidGuid);
						eventMan.showContent();
					}
				}

			});
		}
	}

	public void enableEventAutoPresent(final String guid, final boolean autoPresent) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					String androidGuid = getAndroidGuid(guid);

					if (androidGuid != null) {
						TJEventManager eventMan = TJEventManager.get(androidGuid);
						eventMan.enableAutoPresent(autoPresent);
					}
				}

			});
		}
	}

	public void enableEventPreload(final String guid, final boolean preload) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					String androidGuid = getAndroidGuid(guid);

					if (androidGuid != null) {
						TJEventManager eventMan = TJEventManager.get(androidGuid);
						eventMan.enablePreload(preload);
					}
				}

			});
		}
	}

	
	/**
	 * Helper to get the android guid from the Unity guid
	 * @param unityGuid
	 * @return the android guid, or null if none is mapped
	 */
	private static String getAndroidGuid(String unityGuid) {
		if (guidMap != null) {
			// This is a reverse lookup, because guidMap is keyed by the Android GUID. It is a
			// linear scan, and the first matching value wins. Hashtable iteration order is
			// unspecified, so if two Android events map to the same Unity guid, which one is
			// returned is not fixed.
			for (Map.Entry<String, String> entry : guidMap.entrySet()) {
				if (entry.getValue().equals(unityGuid)) {
					return entry.getKey();
				} 
			}
		} else {
			TapjoyLog.e(TAPJOY_UNITY, "Cannot get the AndroidGuid, the guidmap is null");
		}

		return null;
	}

	public void eventRequestCompleted(final String guid) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					TJEventRequest eventRequest = eventRequestMap.get(guid);

					if (eventRequest != null) {
						if (eventRequest.callback != null) {
							TapjoyLog.i(TAPJOY_UNITY, "sending TJEventRequest completed");
							eventRequest.callback.completed();
						}
					}
				}
			});
		}
	}

	public void eventRequestCancelled(final String guid) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					TJEventRequest eventRequest = eventRequestMap.get(guid);

					if (eventRequest != null) {
						if (eventRequest.callback != null) {
							TapjoyLog.i(TAPJOY_UNITY, "sending TJEventRequest cancelled");
							eventRequest.callback.cancelled();
						}
					}
				}
			});
		}
	}

} // end TapjoyConnectUnity class
