/*
 * Runs PingAfterPurchase against a local HttpServer that records each request's method and
 * URL-decoded query parameters and answers with a status and body the test can change. Before each
 * test a PingAfterPurchase is made from a Robolectric Activity, whose shared preferences then hold
 * any usid taken from a start-ping answer. The static start-ping and purchase senders are called
 * afterwards. The tests check which answers store a usid, and which requests carry it, carry ts
 * instead, or are not sent at all.
 */
package com.lannolor.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pings go to a server on 127.0.0.1 that the test runs. */
@RunWith(RobolectricTestRunner.class)
public class PingAfterPurchaseTest {
	/**
	 * Filled on the server's thread and read on the test thread.
	 */
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/**
	 * volatile so that a value set by the test is seen by the server thread on the next request.
	 */
	private volatile int status = 200;
	private volatile String answer = "<r><usid>U123</usid></r>";
	private HttpServer server;
	private String address;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ping", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			query.put("method", exchange.getRequestMethod());
			// Expects name=value pairs in the query string even for POST requests, and decodes
			// each value as UTF-8.
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
			}
			requests.add(query);
			byte[] body = answer.getBytes("UTF-8");
			// Headers go out with the exact body length before the body; closing the stream ends
			// the exchange.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The trailing ? lets the code under test append its parameters.
		address = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping?";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PingAfterPurchase(activity);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String storedUsid() {
		return activity.getSharedPreferences("TQM_WARSHIPS_PING", Context.MODE_PRIVATE).getString("TQM_USID_PING", "");
	}

	private Map<String, String> last() {
		return requests.get(requests.size() - 1);
	}

	@Test
	public void startPingStoresTheUsidThatPurchasesThenSend() {
		// The first ping has no usid to send and stores the one found in the answer.
		PingAfterPurchase.sendStartPing(address, "SID7");
		Map<String, String> ping = last();
		assertEquals("POST", ping.get("method"));
		assertEquals("iping", ping.get("req"));
		assertEquals("SID7", ping.get("si"));
		assertEquals("en_US", ping.get("loc"));
		assertEquals("1.0", ping.get("gv"));
		assertEquals("com.ralririo.oem.bfas", ping.get("ai"));
		assertFalse(ping.containsKey("usid"));
		assertEquals("U123", storedUsid());

		// After a new instance is made, the next ping sends the stored usid and no ts.
		new PingAfterPurchase(activity);
		PingAfterPurchase.sendStartPing(address, "SID7");
		assertEquals("U123", last().get("usid"));
		assertFalse(last().containsKey("ts"));

		// The eight-argument form sends the stored usid, and cf comes out as 6331 here.
		PingAfterPurchase.sendHttpPost(address, "gold100", "1", "order-1", "time-1", "OK", "0.99", "SID7");
		Map<String, String> purchase = last();
		assertEquals("iap", purchase.get("req"));
		assertEquals("U123", purchase.get("usid"));
		assertEquals("gold100", purchase.get("iapvg"));
		assertEquals("0.99", purchase.get("iapprice"));
		assertEquals("6331", purchase.get("cf"));

		// The ten-argument form takes usid and cf from its arguments instead; four requests have
		// reached the server in all.
		PingAfterPurchase.sendHttpPost(address, "U9", "SID8", "777", "gold500", "2", "order-2", "time-2", "OK", "2.99");
		assertEquals("U9", last().get("usid"));
		assertEquals("777", last().get("cf"));
		assertEquals(4, requests.size());
	}

	@Test
	public void onlyAUsidBetweenTagsOfASuccessfulAnswerIsKept() {
		// A 500 status, a usid with no closing tag and an empty usid each leave the stored usid
		// empty, though all three requests reach the server.
		status = 500;
		PingAfterPurchase.sendStartPing(address, "SID7");
		status = 200;
		answer = "<r><usid>U123</r>";
		PingAfterPurchase.sendStartPing(address, "SID7");
		answer = "<r><usid></usid></r>";
		PingAfterPurchase.sendStartPing(address, "SID7");
		assertEquals("", storedUsid());
		assertEquals(3, requests.size());
	}

	@Test
	public void aOneCharacterUsidIsNeitherPingedNorPurchasedWith() {
		// A one-character usid is stored, yet the next ping sends ts and no usid, and the purchase
		// is never sent, so only two requests arrive.
		answer = "<usid>X</usid>";
		PingAfterPurchase.sendStartPing(address, "SID7");
		assertEquals("X", storedUsid());
		PingAfterPurchase.sendStartPing(address, "SID7");
		assertFalse(last().containsKey("usid"));
		assertTrue(last().containsKey("ts"));
		PingAfterPurchase.sendHttpPost(address, "gold100", "1", "order-1", "time-1", "OK", "0.99", "SID7");
		assertEquals(2, requests.size());
	}
}
