/*
 * Has no members besides a private constructor, so it cannot be instantiated.
 */
package com.welrovan.select;

public final class R$attr {
	
	private R$attr() { }
}
