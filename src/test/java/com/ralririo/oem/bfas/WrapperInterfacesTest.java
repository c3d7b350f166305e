/*
 * Tests WrapperInterfaces between C# and the TQPSmart billing SDK. getVirtualGoodPrices must send
 * one AddVirtualGood message per good to SmartAppPurchaseBehaviour, and sendVGsms must open the
 * SDK's payment dialog. The status the SDK then reports comes back as a smsNotify message.
 * UnityPlayer.sentMessages records each message as object|method|argument, and buy returns the
 * newest one.
 */
package com.ralririo.oem.bfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannolor.tqpsmart.TQPSmartApplication;
import com.lannolor.tqpsmart.VirtualGoodDetails;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** C# asks for the goods and buys one; the billing SDK's answer comes back as smsNotify. */
@RunWith(RobolectricTestRunner.class)
public class WrapperInterfacesTest {
	private static final String BEHAVIOUR = "Plugins/SmartAppPurchaseBehaviour|";
	private TQPSmartApplication sdk;
	private WrapperInterfaces wrapper;

	@Before
	public void startUnity() {
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unity;
		// sentMessages is static, so it is cleared here; otherwise messages from earlier tests
		// would shift the indices read below.
		UnityPlayer.sentMessages.clear();
		UnityPlayerExtended.onCreate(null);
		// Clearing the static tqpSmart keeps an instance from an earlier test out of this one.
		WrapperInterfaces.tqpSmart = null;
		sdk = TQPSmartApplication.getInstance(unity);
		sdk.setVirtualGoodDetails(good("gold500", "500"), good("gold100", "100"), good("gold1000", "1000"));
		wrapper = new WrapperInterfaces();
	}

	private static VirtualGoodDetails good(String id, String quantity) {
		return new VirtualGoodDetails(id, quantity, "0.99", "EUR");
	}

	private String buy(String id) {
		wrapper.sendVGsms(id, "captain");
		return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
	}

	@Test
	public void goodsAreSentInTheSdkOrderAndAPurchaseIsAnswered() {
		wrapper.getVirtualGoodPrices();
		// Quantities 500, 100 and 1000 arrive out of order and are sent unsorted, each as
		// id;quantity;tariff and currency joined by a space;index in the SDK's array, e.g. gold100
		// at index 1 gives gold100;100;0.99 EUR;1.
		assertEquals(Arrays.asList(
				BEHAVIOUR + "AddVirtualGood|gold500;500;0.99 EUR;0",
				BEHAVIOUR + "AddVirtualGood|gold100;100;0.99 EUR;1",
				BEHAVIOUR + "AddVirtualGood|gold1000;1000;0.99 EUR;2"), UnityPlayer.sentMessages);

		// Until setPaymentStatus is called the SDK object reports status 8, so the first purchase
		// is answered ERROR 8.
		assertEquals(BEHAVIOUR + "smsNotify|ERROR 8", buy("gold500"));
		sdk.setPaymentStatus(1);
		assertEquals(BEHAVIOUR + "smsNotify|OK", buy("gold500"));

		assertEquals(sdk.getSID(), wrapper.getSID());
		assertFalse(wrapper.getSID().isEmpty());
		wrapper.showAdvertisementDialog(true);
		wrapper.notifyQuit();
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("TQPSmart");
		// The last two TQPSmart log lines must come from the two calls just made, in that order.
		assertTrue(calls.get(calls.size() - 2).msg.contains("showAdvertisementDialog fullscreen=true"));
		assertEquals("notifyQuit", calls.get(calls.size() - 1).msg);
	}

	@Test
	public void onlyStatusOneIsPaid() {
		wrapper.getVirtualGoodPrices();
		// Statuses 2, SEND_CANCELLED, 5 and 1 give ERROR 2, ERROR 8, ERROR 5 and OK, so
		// SEND_CANCELLED is 8 and every status but 1 becomes ERROR followed by its number.
		int[] statuses = {2, WrapperInterfaces.SEND_CANCELLED, 5, 1};
		String[] answers = {"ERROR 2", "ERROR 8", "ERROR 5", "OK"};
		for (int i = 0; i < statuses.length; i++) {
			sdk.setPaymentStatus(statuses[i]);
			assertEquals(BEHAVIOUR + "smsNotify|" + answers[i], buy("gold100"));
		}
	}

	@Test
	public void sortByQuantityIsAscendingAndKeepsEqualQuantitiesInOrder() {
		// Quantities are strings compared as numbers: 2.5 sorts before 5 and 10 after it, which
		// text order would not give, and d, equal to a, stays behind it.
		VirtualGoodDetails a = good("a", "5"), b = good("b", "2.5"), c = good("c", "10"), d = good("d", "5");
		VirtualGoodDetails[] goods = {a, b, c, d};
		WrapperInterfaces.sortVirtualGoodsByQuantity(goods);
		assertEquals(Arrays.asList(b, a, d, c), Arrays.asList(goods));
	}
}
