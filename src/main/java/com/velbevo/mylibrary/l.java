package com.velbevo.mylibrary;

/**
 * Keys and addresses of the main screen's pages.
 */
public class l {
    /** Prefix of the mall pages' relative image paths. */
    public static final String bd = m.bh;
    /** Extra of JPMainActivity that names the page to show. */
    public static final String bE = "fragment";
    /** The preferences file of the mall pages' cache. */
    public static final String bF = "jp_cache";
    /** Cache key of the business banner. */
    public static final String bG = "JPBusiness";
    /** Cache key of the activities. */
    public static final String bH = "JPActivity";
    /** The page of l.bE that shows a category; its extra "categoryId" names the category. */
    public static final String CATEGORY = "jpCategoryFragment";
}
