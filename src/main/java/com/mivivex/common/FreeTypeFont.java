/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivivex.common;

public class FreeTypeFont { }
