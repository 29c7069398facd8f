package com.velbevo.mylibrary;

/**
 * Intent keys and server paths.
 */
public class Constants {
    /** Extra of WebViewActivity that names the page. */
    public static final String EXTRA_URL = "url";
    /** Prefix of relative image paths. */
    public static final String IMAGE_PREFIX = ServerUrl.getBaseUrl() + "upload/";
    /** Suffix of shop images. */
    public static final String SHOP_IMAGE_SUFFIX = "";
    /** The integral help page. */
    public static final String INTEGRAL_HELP_URL = ServerUrl.getBaseUrl() + "agreementforios/integral.html";
    /** The balance help page. */
    public static final String BALANCE_HELP_URL = ServerUrl.getBaseUrl() + "agreementforios/balance.html";
    /** The help page. */
    public static final String HELP_URL = ServerUrl.getBaseUrl() + "agreementforios/help.html";
}
