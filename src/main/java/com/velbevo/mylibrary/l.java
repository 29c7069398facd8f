package com.velbevo.mylibrary;

/**
 * Keys and addresses of the main screen's pages.
 */
public class l {
    /** Extra of JPMainActivity that names the page to show. */
    public static final String bE = "fragment";
}
