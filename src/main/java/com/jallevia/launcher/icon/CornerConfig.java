/*
 * Immutable pairing of an int strength and a CornerType that describes one corner of a custom icon
 * shape. CornerCustomShapePath reads the strength as the corner's extent in units of a 100-unit
 * square, and reads the type to pick the curve.
 */
package com.jallevia.launcher.icon;

public class CornerConfig {
    /**
     * Strength 25 with a round corner is a quarter circle of radius 25 on the 100-unit square.
     */
    private static final CornerConfig defaultConfig = new CornerConfig(25, CornerType.ROUND);
    private final int strength;
    private final CornerType cornerType;

    public static final CornerConfig_CofsDelegate delegate = new CornerConfig_CofsDelegate();

    public CornerConfig(int strength, CornerType cornerType) {
        this.strength = strength;
        this.cornerType = cornerType;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CornerConfig) {
                final CornerConfig config = (CornerConfig)other;

                boolean sameStrength = config.strength == this.strength;

                // Enum constants are singletons, so comparing them with == is the same as calling
                // equals.
                return (sameStrength && config.cornerType == this.cornerType) ;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public CornerType getCornerType() {
        return this.cornerType;
    }

    public int getStrength() {
        return this.strength;
    }

    public int hashCode() {
        int result = this.strength;

        // A null cornerType contributes 0, so (25, null) hashes to 775.
        int base = 31 * result  ;
        CornerType type = this.cornerType;

        result = base + (type != null ? type.hashCode() : 0)  ;
        return result;
    }
}
