package com.welrovan.theme;

/**
 * Holds four public constant arrays of attribute resource ids, with five, four, thirteen and one
 * entries respectively. The private constructor prevents instances, so the arrays are read only
 * through the class itself.
 */
public final class R$styleable {
    public static final int[] attrIdsFirst = {2130968642, 2130968643, 2130968875, 2130968922, 2130968941};
    public static final int[] attrIdsSecond = {2130968811, 2130968812, 2130969148, 2130969408};
    public static final int[] attrIdsThird = {2130969248, 2130969259, 2130969297, 2130969298, 2130969299, 2130969300, 2130969302, 2130969303, 2130969304, 2130969306, 2130969308, 2130969309, 2130969310};
    public static final int[] attrIdsFourth = {2130969295};

    private R$styleable() {
    }
}
