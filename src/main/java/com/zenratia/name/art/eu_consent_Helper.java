package com.zenratia.name.art;

/**
 * Fixed values shared by the screens.
 */
public class eu_consent_Helper {
    // Asset path of the label font (src/main/assets/fonts).
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
    // Product id of the remove-ads in-app purchase.
    public static String remove_ads_sku = "remove_ads";
    // AdMob's public test interstitial unit id.
    public static String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
