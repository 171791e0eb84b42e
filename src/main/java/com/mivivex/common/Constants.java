/*
 * Holds fixed link strings, as compile-time constants, for a studio website and three social
 * network profiles.
 */
package com.mivivex.common;

public final class Constants {
    public static final String WEB_URL = "http://www.samplestudio.example";
    public static final String FACEBOOK_URL = "https://www.facebook.com/samplestudio/";
    public static final String GOOGLE_PLUS_URL = "https://plus.google.com/+Samplestudio";
    public static final String TWITTER_URL = "https://twitter.com/SampleStudio/";
}
