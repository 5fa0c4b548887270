/*
 * Declares no fields; the private constructor prevents any instance being created.
 */
package com.welrovan.screencapture;

public final class R$string {
	
	private R$string() { }
}
