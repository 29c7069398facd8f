package com.velbevo.mylibrary;

/**
 * Intent keys and server paths.
 */
public class m {
    /** Extra of WebViewActivity that names the page. */
    public static final String bB = "url";
    /** Prefix of relative image paths. */
    public static final String bh = v.a() + "upload/";
    /** Suffix of shop images. */
    public static final String bi = "";
    /** The integral help page. */
    public static final String dJ = v.a() + "agreementforios/integral.html";
    /** The balance help page. */
    public static final String dK = v.a() + "agreementforios/balance.html";
    /** The help page. */
    public static final String dM = v.a() + "agreementforios/help.html";
}
