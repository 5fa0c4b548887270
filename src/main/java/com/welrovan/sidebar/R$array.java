/*
 * Member-less holder; the private constructor prevents any instance from being created.
 */
package com.welrovan.sidebar;

public final class R$array {
    private R$array() {}
}
