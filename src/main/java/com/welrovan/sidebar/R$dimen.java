/*
 * Holds no members, and its private constructor blocks every instance.
 */
package com.welrovan.sidebar;

public final
class R$dimen {
    private R$dimen() {}
}
