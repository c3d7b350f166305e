/*
 * Bridges a payment library to Unity. An instance built while tqpSmart is null fetches the shared
 * TQPSmartApplication and registers itself as payment listener, and every later call goes through
 * that static instance. getVirtualGoodPrices loads the goods list into currVirtualGoods and sends
 * each good to Unity as a semicolon-separated record. sendVGsms then looks a good up by id in that
 * list to open its payment dialog, so it must follow getVirtualGoodPrices on the same instance.
 * Payment results come back through notifyPaymentStatus as smsNotify messages.
 */
package com.ralririo.oem.bfas;

import com.lannolor.tqpsmart.PaymentListener;
import com.lannolor.tqpsmart.TQPSmartApplication;
import com.lannolor.tqpsmart.VirtualGoodDetails;
import com.unity3d.player.UnityPlayer;

public class WrapperInterfaces  implements PaymentListener {
	/**
	 * Shared by all instances; the constructor sets it only while it is null.
	 */
	public static TQPSmartApplication tqpSmart = null;
	private VirtualGoodDetails[] currVirtualGoods;
	
	public static int SEND_CANCELLED = 8;
	
	private interface IComparable {
		public int compare(VirtualGoodDetails element1, VirtualGoodDetails element2);
	}
	
	/**
	 * Sorts in place with the smallest quantity first. compare returns -1 when the first quantity
	 * is larger, and insertionSort shifts while compare is negative, so [5,2,8] becomes [2,5,8].
	 * Equal quantities give 1, so they keep their order. A non-numeric quantity throws
	 * NumberFormatException, and a null or empty array is returned untouched.
	 */
	public static void sortVirtualGoodsByQuantity(VirtualGoodDetails[] virtualGoods) {
		if (virtualGoods != null && virtualGoods.length > 0) {
			insertionSort(virtualGoods, new IComparable(){
				public int compare(VirtualGoodDetails vg1, VirtualGoodDetails vg2) {
					float quantity1 = Float.parseFloat(vg1.getQuantity());
					float quantity2 = Float.parseFloat(vg2.getQuantity());
					return (quantity1 > quantity2) ? -1 : 1;
				}
			});
		}
	}
	
	/**
	 * Each element from index 1 on is moved left past every earlier element for which
	 * compare(earlier, current) is negative.
	 */
	private static void insertionSort(VirtualGoodDetails[] virtualGoods, IComparable comparator) {
	    for (int i = 1; i < virtualGoods.length; i++) {
	    	int j = i;
	        VirtualGoodDetails current = virtualGoods[i];	        
	        while ((j > 0) && (comparator.compare(virtualGoods[j-1], current) < 0)) {
	            virtualGoods[j] = virtualGoods[j-1];
	            j--;
	        }
	        virtualGoods[j] = current;
	    }
	}
	
	
	/**
	 * Needs UnityPlayerExtended.activityStatic, which UnityPlayerExtended.onCreate sets; instances
	 * built while tqpSmart is already set do not register as listeners.
	 */
	public WrapperInterfaces() {
		if (tqpSmart == null) {
			tqpSmart = TQPSmartApplication.getInstance(UnityPlayerExtended.activityStatic);
			tqpSmart.addPaymentListener(this);
		}
	}
	
	public void showAdvertisementDialog(boolean fullscreen)
	{
		tqpSmart.showAdvertisementDialog(fullscreen);
	}
	
	private void sendVirtualGoods() {
		currVirtualGoods = tqpSmart.getVirtualGoodDetails();	
		
		int count = currVirtualGoods.length;
		for (int index = 0; index < count; index++) {
			String price = currVirtualGoods[index].getTariff() + " " +currVirtualGoods[index].getCurrency();
			// Record format is id;quantity;tariff currency;index, for example "gold;100;0.99
			// EUR;0" for the first good.
			UnityPlayer.UnitySendMessage("Plugins/SmartAppPurchaseBehaviour", "AddVirtualGood", currVirtualGoods[index].getId() + ";" + currVirtualGoods[index].getQuantity() + ";" + price + ";" + index);
		}
	}
	
	public void getVirtualGoodPrices() {		
		sendVirtualGoods();		
	}
	
	
	/**
	 * The last good whose id matches wins; if none matches, index stays 0 and the first good's
	 * dialog opens. currVirtualGoods must already be filled by getVirtualGoodPrices.
	 */
	public void sendVGsms(String ID,String nickName) {
		int index = 0;
		for (int i =0 ; i<currVirtualGoods.length;i++) {
			if (currVirtualGoods[i].getId().equals(ID)) {
				index = i;
			}
		}
		tqpSmart.showVirtualGoodPaymentDialog(currVirtualGoods[index]);
	}
	
	public void notifyQuit() {
		tqpSmart.notifyQuit();
	}
	
	public String getSID() {
		return tqpSmart.getSID();
	}

	@Override
	public void notifyPaymentStatus(int status) {
		// Status 1 sends "OK"; every other value, SEND_CANCELLED included, sends "ERROR " plus the
		// code, so 8 gives "ERROR 8".
		if (status == 1) {
			UnityPlayer.UnitySendMessage("Plugins/SmartAppPurchaseBehaviour", "smsNotify", "OK");
		} else if (status == 2) {
			UnityPlayer.UnitySendMessage("Plugins/SmartAppPurchaseBehaviour", "smsNotify", "ERROR " + status);
		} else if (status == WrapperInterfaces.SEND_CANCELLED) {
			UnityPlayer.UnitySendMessage("Plugins/SmartAppPurchaseBehaviour", "smsNotify", "ERROR " + status);			
		} else {
			UnityPlayer.UnitySendMessage("Plugins/SmartAppPurchaseBehaviour", "smsNotify", "ERROR " + status);			
		}
	}
}
