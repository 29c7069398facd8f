package com.velbevo.mylibrary;

/**
 * Keys and addresses of the main screen's pages.
 */
public class JPConstants {
    /** Prefix of the mall pages' relative image paths. */
    public static final String IMAGE_PREFIX = Constants.IMAGE_PREFIX;
    /** Extra of JPMainActivity that names the page to show. */
    public static final String EXTRA_FRAGMENT = "fragment";
    /** The preferences file of the mall pages' cache. */
    public static final String CACHE_NAME = "jp_cache";
    /** Cache key of the business banner. */
    public static final String CACHE_BUSINESS = "JPBusiness";
    /** Cache key of the activities. */
    public static final String CACHE_ACTIVITY = "JPActivity";
    /** The page of EXTRA_FRAGMENT that shows a category; its extra "categoryId" names the category. */
    public static final String CATEGORY = "jpCategoryFragment";
}
