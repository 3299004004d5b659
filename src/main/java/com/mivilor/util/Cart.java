/*
 * Holds process-wide cart state in static fields: order counts, a law flag and a cart total,
 * readable and writable from anywhere. It also holds a list of service method names that is filled
 * once when the class loads.
 */
package com.mivilor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * cart util
 *
 */
public class Cart {
	
	/**
	 * cart count
	 */
	public static long order_count = 0;
	
	/**
	 * mall order count
	 */
	public static long mall_order_count = 0;
	
	/**
	 * mall Law
	 */
	public static boolean isLawAllowed = false;
	
	/**
	 * cart total
	 */
	public static long cartTotal;
	
	/**
	 * Cart methods
	 */
	public static final List<String> cartMethods = new ArrayList<String>();
	
	static{
		// The list keeps repeats: updateOptional and deleteOptional are each added twice, so it
		// holds 25 entries for 23 distinct names. Checks with contains are unaffected.
		cartMethods.add("delAllProduct");
		cartMethods.add("rebuyOrder");
		cartMethods.add("login");
		cartMethods.add("loginV2");
		cartMethods.add("loginV3");
		cartMethods.add("logout");
		cartMethods.add("unionLogin");
		cartMethods.add("updateOptional");
		cartMethods.add("deleteOptional");		
		cartMethods.add("addLandingpageProduct");
		cartMethods.add("addLandingpageProducts");
		cartMethods.add("addNormalProduct");
		cartMethods.add("addNormalProducts");
		cartMethods.add("addOptionalProduct");
		cartMethods.add("addPromotionProduct");
		cartMethods.add("deleteLandingpageProduct");
		cartMethods.add("deleteNormalProduct");
		cartMethods.add("deleteOptional");
		cartMethods.add("deleteProducts");
		cartMethods.add("deleteOptionalProduct");
		cartMethods.add("deletePromotionProduct");
		cartMethods.add("updateLandingpageProductQuantity");
		cartMethods.add("updateNormalProductQuantity");
		cartMethods.add("updateOptional");		
		cartMethods.add("changeProvince");
	}

}
