/*
 * Display transformation for the coupon code field on the preferential screen.
 */
package com.taldatec.scar.slidingactivity;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the coupon code in capitals; the text itself stays as typed.
 */
class CouponCodeTransformationMethod extends ReplacementTransformationMethod {

	/**
	 * The two arrays are matched by position: each letter in LOWER shows as the letter at the same
	 * index in UPPER, so k shows as K, and digits stay as they are.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	final SlidingPreferentialActivity activity;

	CouponCodeTransformationMethod(SlidingPreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
