/*
 * Holds one fixed array of integer attribute identifiers, shared by the code that reads it.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

public final class AttributeIdList {
    public static final int[] attrIds;

    static {
        attrIds = new int[] { 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455 };
    }
}
