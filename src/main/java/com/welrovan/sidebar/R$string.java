/*
 * Empty holder; its private constructor means it can never be instantiated.
 */
package com.welrovan.sidebar;

public final
class R$string {
    private R$string() {}
}
