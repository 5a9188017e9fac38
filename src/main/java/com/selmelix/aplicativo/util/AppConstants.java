package com.selmelix.aplicativo.util;

/**
 * This is the class which is used to store the constant values.
 */
public class AppConstants {

    // Set true if you want to enable testing mode or it is set to false
    public static final boolean TESTING_ENABLED = false;

    /**
     * Both charset names are accepted by Java's charset lookup; "UTF8" is an alias of UTF-8.
     */
    public static final String ENCODING_FORMAT_US_ASCII = "US-ASCII";

    /**
     * Ends in a slash so a file name can be appended directly, giving "fonts/" plus the name.
     */
    public static final String FONTS = "fonts/";
    public static final String ENCRYPT_FORMAT_UTF8 = "UTF8";

    /**
     * for splash screen*
     */
    public static final int SPLASH_DURATION = 500;
    /**
     * Same unit as SPLASH_DURATION; 6000 is twelve times 500.
     */
    public static final int SPLASH_DURATION_AUDIOS = 6000;

    public static final int THEME_COUNT = 10;

    public static final int DEFAULT_BACKGROUND_THEME = 0;

    public static final long ANIMATION_DURATION = 1000;

    // ************* FRAGMENT *****************//*
    public static final int FRAGMENT_POSITION_0 = 0;
    /**
     * Positions run 0 to 5 in steps of one.
     */
    public static final int FRAGMENT_POSITION_1 = 1;
    public static final int FRAGMENT_POSITION_2 = 2;
    public static final int FRAGMENT_POSITION_3 = 3;
    public static final int FRAGMENT_POSITION_4 = 4;
    public static final int FRAGMENT_POSITION_5 = 5;

}
