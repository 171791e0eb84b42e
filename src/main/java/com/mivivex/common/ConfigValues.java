/*
 * Plain mutable holder of the values Config.init copies into its static fields.
 */
package com.mivivex.common;

public class ConfigValues {
    public String tag;
    public String packageName;
    public byte tabletInch;
    public byte tabletInchHigh;
    public int tabletWidth;
    public int tabletHeight;
    public int phoneWidth;
    public int phoneHeight;
}
