/*
 * Collects application-wide values in one place: integer request and result codes, folder names,
 * cache and extra key strings, upper-case event-name strings, banner heights, layout IDs and cache
 * sizes derived from available memory. Fields marked final are compile-time constants. The others
 * are plain static fields, so an assignment anywhere changes the value for every reader. The
 * static block runs once, when the class is first initialized, so the memory-based sizes reflect
 * the heap limit of the running process.
 */
package com.lanlelor.android.raw;

@SuppressWarnings("ALL")
public class Constants {

    /**
     * The codes 100 to 112, 123 and 124 are all different values, so a result or permission
     * handler comparing against them can tell each one apart. STATUS_SUCCESS is 200 and does not
     * collide with any of them.
     */
    public static final int NO_INTERNET_RESPONSE_CODE = 124;
    public static final int DRAWER_PURCHASE_SECTION = 123;
    public static final int CAMERA_PERMISSION = 111;
    public static final int LOCATION_PERMISSION = 112;
    public static final int STATUS_SUCCESS = 200;
    public static final int SHARE_INTENT = 110;
    public static final int WHATSAPP_SHARE = 109;
    public static final int EMAIL_SHARE = 108;
    public static final int TWITTER_SHARE = 107;
    public static final int FACEBOOK_SHARE = 106;
    public static final String CONFIG_FOLDER = "mpnewstemplate";
    public static final String ARTICLES_FOLDER = "mpnewsarticles";
    public static final int ACTIVITY_SELECT_IMAGE = 100;
    public static final int ACTIVITY_SELECT_VIDEO = 101;
    public static final int CAMERA_REQUEST_IMAGE = 102;
    public static final int CAMERA_REQUEST_VIDEO = 103;
    public static final int PIC_CROP = 104;
    public static final int TEST_PUSH_REQUEST_CODE = 105;
    /**
     * From here on the String and int fields are not final, so their values can be reassigned at
     * runtime.
     */
    public static String PCB = "pcb";
    public static String PCR = "pcr";
    public static String PCG = "pcg";
    public static String BODY_CACHE = "body";
    public static String MPURL_CACHE = "mpurl";
    public static String PNG = "png";
    public static String MP4 = "mp4";
    public static int BANNER_HEIGHT_NORMAL = 50;
    public static int BANNER_HEIGHT_TABLET = 90;
    /**
     * These fields have no initializer and get their values only in the static block below.
     */
    public static int DRAWER_CATEGORY_IMAGE_CACHE_SIZE;
    public static int ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE;
    public static int ARTICLE_LISTING_IMAGE_CACHE_SIZE;
    public static int IMAGE_CATEGORY_IMAGE_CACHE_SIZE;
    public static int THUMBNAIL_CATEGORY_IMAGE_CACHE_SIZE;
    public static int ARTICLE_DETAILS_STRING_CACHE_SIZE;
    public static int GET_NEW_ARTICLES_HANDLER_DELAY;
    public static int NORMAL_ARTICLE_LISTING_LAYOUT_ID;
    public static int LOAD_MORE_LAYOUT_ID;
    public static int ARTICLE_AD_LAYOUT_ID;
    public static int APP_FEED_ID;
    public static String SPLASH_IMAGE = "splash", LINK_DETAILS_URL_EXTRA_ID = "link_details_url",
            INITIAL_START = "initial_start", NOT_INITIAL_START = "not_initial_start",
            LINK_DETAILS_TITLE_EXTRA_ID = "link_details_title",
            RESOURCE_DETAILS_TITLE_EXTRA_ID = "resource_details_title", WEBVIEW_ACTIVITY_TITLE = "web_view_title",
            WEBVIEW_ACTIVITY_URL = "web_view_url",
            RESOURCE_DETAILS_URL_EXTRA_ID = "resource_details_url", SEARCH_TEXT_EXTRA_ID = "search_text",
            SEARCH_TITLE_EXTRA_ID = "search_title", ARTICLE_ACTIVITY_TITLE = "article_title",
            SELECTED_LANGAUGE = "selected_language", SPLASH_RESET = "splash_reset",
            IMAGE_IS_FROM_CAROUSEL = "image_is_from_carousel", ARTICLE_DETAILS_FROM_PUSH = "article_details_from_push",
            ARTICLE_DETAILS_OBJECT_ID = "article_details", ARTICLE_DETAILS_CATEGORY_NAME = "article_details_category_name",
            ARTICLE_DETAILS_PUSH_OBJECT = "article_details_push_object"
            , ARTICLE_DETAILS_CATEGORY_TYPE = "article_details_category_type",
            ARTICLE_DETAILS_CURRENT_INDEX_ID = "article_details_current_index",
            IS_FROM_VIDEO_CATEGORY = "from_video_category", WEBVIEW_SHOW_ADS = "web_view_show_ads",
            ARTICLE_FILE_COLLECTION_OBJECT_ID = "article_file_collection",
            ARTICLE_FILE_COLLECTION_IS_ALTERNATE = "article_file_collection_is_alternate",
            SHOW_SECTION_HELP = "section_help", SHOW_ARTICLE_SECTION_HELP = "article_section_help",
            PUSH_DISABLED = "push_disabled", CACHED_CATEGORIES = "cached_categories", APP_LANGUAGES = "app_languages",
            FRAGMENT_POSITION = "fragment_position", ACTIVITY_PARCELABLE_OBJECT = "activity_category_details",
            FRAGMENT_PARCELABLE_OBJECT = "category_details",
            IMAGE_PAGER_POSITION = "image_pager_position", UREPORT_DETAILS_TITLE_EXTRA_ID = "ureport_guid_title",
            UREPORT_DETAILS_OBJECT_EXTRA_ID = "ureport_guid_object", UREPORT_IMAGE_URI = "ureport-image",
            UREPORT_VIDEO_URI = "ureport-video", INTERSTITIAL_COUNT = "interstitial_count";
    public static String AD_CLICKED = "AD_CLICKED";
    public static String REMOVE_ADS = "REMOVE_ADS";
    public static String SHARE_ARTICLE = "SHARE_ARTICLE";
    public static String TELL_A_FRIEND = "TELL_A_FRIEND";
    public static String RATE_APP = "RATE_APP";

    public static String DID_ASK_FOR_LOCATION = "DID_ASK_FOR_LOCATION";

    static {
        // Each size is a fraction of the heap limit converted from bytes to kilobytes and then
        // truncated. For a 256 MB limit (268435456 bytes), 10% gives 26214, 5% gives 13107 and
        // 12.5% gives 32768.
        DRAWER_CATEGORY_IMAGE_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() * 0.10 / 1024);
        ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() * 0.05 / 1024);
        ARTICLE_LISTING_IMAGE_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() * 0.125 / 1024);
        IMAGE_CATEGORY_IMAGE_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() * 0.10 / 1024);
        THUMBNAIL_CATEGORY_IMAGE_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() * 0.10 / 1024);
        // A fixed value, unlike the heap-derived sizes above.
        ARTICLE_DETAILS_STRING_CACHE_SIZE = 1024;
        GET_NEW_ARTICLES_HANDLER_DELAY = 600000;
        // The three layout IDs 0, 1 and 2 are distinct, so a view-type switch can distinguish
        // normal rows, load-more rows and ad rows.
        NORMAL_ARTICLE_LISTING_LAYOUT_ID = 0;
        LOAD_MORE_LAYOUT_ID = 1;
        ARTICLE_AD_LAYOUT_ID = 2;
        APP_FEED_ID = -5;
    }
}
