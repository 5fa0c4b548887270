/*
 * Member-less holder whose private constructor prevents any instance from existing.
 */
package com.welrovan.sidebar;

public final
class R$layout {
    private R$layout() {}
}
