/*
 * No members at all; the private constructor keeps instances from being made.
 */
package com.welrovan.sidebar;

public final
class R$id {
    private R$id() {}
}
