package com.app.pukka;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.app.pukka";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 56;
    public static final String VERSION_NAME = "5.6";

    public static final String STRIPE_PUBLISH_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";
 

    public static final String MAPS_API_KEY = "YOUR_MAPS_API_KEY";
    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static final String AD_APP_OPEN_ID = "YOUR_AD_APP_OPEN_UNIT_ID";
    public static final String AD_BANNER_ID = "YOUR_AD_BANNER_UNIT_ID";
    public static final String AD_INTERSTIAL_ID = "YOUR_AD_INTERSTITIAL_UNIT_ID";
    public static final String AD_NATIVE_ID = "YOUR_AD_NATIVE_UNIT_ID";
    public static final String AD_REWARD_ID = "YOUR_AD_REWARD_UNIT_ID";
}
