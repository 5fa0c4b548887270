/*
 * Empty holder class; the private constructor stops it from being instantiated.
 */
package com.welrovan.sidebar;

public final
class R$drawable {
    private R$drawable() {}
}
