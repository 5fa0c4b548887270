/*
 * Holds only an array of three attribute ids; the private constructor blocks instances.
 */
package com.welrovan.select;

public final class R$styleable {
	public static final int[] attrIds = { 2130969123, 2130969197, 2130969352 };
	
	private R$styleable() { }
}
