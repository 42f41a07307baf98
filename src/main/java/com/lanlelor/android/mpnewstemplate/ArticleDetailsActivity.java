package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.synonix.mycarousel.MultiItemCarousel;
import com.synonix.mycarousel.MyltiItemCarouselListener;
import com.synonix.pulldownpullup.PullDownPullUpListener;
import com.synonix.pulldownpullup.PullDownPullUpViewParent;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.lorrevo.classes.MPConfigurations;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.mp.requests.ShortURL;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.ArticlesDetailsHolder;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.LruArticleCache;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * ArticleDetailsActivity is the activity class created to hold the full article.
 * Supports swipe up and down to navigate between full articles.
 * There is option to use this class in case the user navigates from push notification view.
 */
public class ArticleDetailsActivity extends ArticleSocialTemplate implements
        PullDownPullUpListener, MyltiItemCarouselListener {
    /**
     * the array of all articles.
     */
    public static ArrayList<MpArticle> articleDetails;
    /**
     * the requested index for article view start
     */
    private int requestedIndex = 0;
    /**
     * flag set to true in case the user navigated from push notification.
     */
    private boolean fromPush = false;
    /**
     * the selected push object in case the user navigated from push notification.
     */
    private MpPush push;
    /**
     * dummy article to be created in case the user navigated from push notification.
     */
    private MpArticle pushArticle;

    // Loader object to be used.
    private Loader loader;
    /**
     * the services object.
     */
    private ServiceManager service;
    /**
     * the cache object.
     */
    public static LruArticleCache articleCache;

    /**
     * layout that contains the animation and displays during splash screen.
     */
    private LinearLayout loadingLayout;
    /**
     * layout that contains the content parent view
     */
    private LinearLayout contentLayout;

    /**
     * the name of the category being opened.
     */
    public String categoryName = "";
    /**
     * the type of the category being opened
     */
    public String categoryType;
    /**
     * true in case the minor changed.
     */
    private boolean minorVersionChanged = false;
    /**
     * true in case the layout waits for the configurations to be loaded
     */
    private boolean isInitialLaunch = false;


    /**
     * true in case the rect advertisement is purchased.
     */
    public static boolean isRectPurchased = true;

    private boolean onlyOnce = true;

    /**
     * true in case the rect should be loaded from push notification.
     */
    public boolean enableRectLoadOnBackgroundFromPush = false;

    /**
     * true in case the back button is hit.
     */
    private boolean backIsHit;

    /**
     * the old carousel position.
     */
    private int oldCarouselPosition = 0;

    /**
     * pull down pull up view which contains the pulling functionality
     */
    private PullDownPullUpViewParent pullDownPullUpViewParent;

    private View helpView;

    private boolean adRequestedFromCarousel = true;

    /**
     * the start of the Class
     *
     * @param savedInstanceState saved data from the saved instance.
     *                           checks for data coming from other activity and prepares parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and the cache is created before super.onCreate, so the push locale and
        // updateMinorVersionInSdk are already set when the parent's onCreate runs.
        Bundle extras = getIntent().getExtras();
        // The placeholder is always created, even with no extras, so inflatePullUpPullDownView can
        // add it whenever fromPush is true.
        pushArticle = new MpArticle();
        if (extras != null) {
            // Bundles need the MpArticle class loader to unparcel the custom list; without it
            // Android can fail with a BadParcelableException.
            extras.setClassLoader(MpArticle.class.getClassLoader());
            articleDetails = extras.getParcelableArrayList(Constants.ARTICLE_DETAILS_OBJECT_ID);

            requestedIndex = extras.getInt(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID);
            fromPush = extras.getBoolean(Constants.ARTICLE_DETAILS_FROM_PUSH);
            push = extras.getParcelable(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
            categoryName = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_NAME);
            categoryType = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);

            if (push != null) {
                extras.setClassLoader(MpPush.class.getClassLoader());
                // A push carries only a title and an id, so these are all the placeholder article
                // gets before the adapter loads it.
                pushArticle.Title = push.title;
                pushArticle.ContentItemId = push.value;
            }
        }
        if (fromPush) {
            // languageId is parsed as an int here; a non-numeric value throws
            // NumberFormatException, and nothing in this method catches it.
            if (push != null)
                MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(Integer.parseInt(push.languageId)), this);
            // For push launches the minor version update is not applied while the article is open;
            // onBackPressed applies it instead if ConfigurationsLoaded reported a change.
            updateMinorVersionInSdk = false;
        }

        // articleCache is static, so every instance shares it and it outlives the activity; only
        // the first instance creates it.
        if (articleCache == null)
            articleCache = new LruArticleCache(Constants.ARTICLE_DETAILS_STRING_CACHE_SIZE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_details);

        loadingLayout = (LinearLayout) findViewById(R.id.article_details_loading_configuration_layout);
        contentLayout = (LinearLayout) findViewById(R.id.article_details_content_layout);
    }

    /**
     * the method which loads an interstitial in case the user navigated from push notification.
     */
    protected void loadInterstitial() {
        if (!isAdsPurchased) {
            if (fromPush) {
                // The ad is loaded but not shown now; onBackPressed later calls showAdWithCounter.
                MPINTERSTITIALADS.setLoadAdsButDontShow(true);
                MPINTERSTITIALADS.setSize("FullScreen");
                MPINTERSTITIALADS.loadNewAd(ArticleDetailsActivity.this);
            }
        }
    }

    /**
     * the method to start initialize the layout of the Article details template.
     */
    public void initializeLayout() {

        // Cleared first so that a later ConfigurationsLoaded does not build the layout a second
        // time.
        isInitialLaunch = false;

        initHeader();
        // add pull down pull up view
        inflatePullUpPullDownView();


        // The help overlay appears until the user's first touch stores the flag, and never on push
        // launches.
        if (!MyUtility.getArticleDetailsHelp() && !fromPush)
            addHelpLayout();

        // social share
        headerSocialShareButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View view) {
                super.viewIsClicked(view);
                // Sharing needs a non-empty list or a push; the shared article is the one at the
                // pull view's current index.
                if ((articleDetails != null && articleDetails.size() > 0) || push != null)
                    try {
                        getShortenedUrl(articleDetails.get(pullDownPullUpViewParent.currentIndex).MPURL);
                    } catch (IndexOutOfBoundsException e) {
                    }
            }
        });
        // prepare the service
        service = new ServiceManager(this, true);
        // hide like and comment
        hideSomeSocialiseIcons();
        // inialize loader view
        initializeLoader();

        // back button

        headerSocialBackButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View view) {
                super.viewIsClicked(view);
                onBackPressed();
            }
        });


        // get the category name and display it in the title
        if (categoryName != null && !categoryName.equals(""))
            headerSocialTitle.setText(categoryName);

    }

    /**
     * the method which reverses the back button to do other functionalities and finishs the activuty on super.
     */
    @Override
    public void onBackPressed() {
        // The order matters: the web view is blanked and the locale restored before
        // super.onBackPressed finishes the activity, and backIsHit is set before the rect is
        // destroyed so later showRectAdvertisement calls skip loading.
        MPINTERSTITIALADS.showAdWithCounter(this);
        destroyWebViewOnExit();
        if (fromPush)
            MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), ArticleDetailsActivity.this);
        backIsHit = true;
        MPADRect.destroyAd();
        if (fromPush && minorVersionChanged)
            minorVersionChanged();
        super.onBackPressed();
        // If this activity was the only one in its task, the app is restarted so that going back
        // does not leave an empty task.
        if (isTaskRoot()) MyUtility.restartApp(ArticleDetailsActivity.this);
    }

    /**
     * the method which initializes the loader view.
     */
    public void initializeLoader() {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.loader_view));
    }

    /**
     * the method which gets shortened url for an mpurl in case not already set
     * and calls sharing implicit method from myutility.
     *
     * @param articleUrl
     */
    private void getShortenedUrl(final String articleUrl) {

        // The key is MPURL_CACHE + "_" + ContentItemId, e.g. id "42" gives MPURL_CACHE followed by
        // "_42"; a hit skips the network request.
        String url = articleCache.getStringFromMemCache(Constants.MPURL_CACHE + "_" +
                articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
        if (url == null) {

            // The loader stays up until the callback, which removes it on every response code.
            loader.showLoader();
            ShortURL surl = new ShortURL();
            surl.URL = articleUrl;
            service.getShortURL(MyUtility.toJson(surl), new CallBack() {
                @Override
                public void run(Object... args) {
                    loader.removeLoader();
                    if (((ResponseData) args[0]).responseCode != HttpURLConnection.HTTP_OK) {
                        if (((ResponseData) args[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE) {
                            MyUtility.showNoInternetPopup(noInternetDialog, ArticleDetailsActivity.this);
                        }
                    } else {
                        String shortUrl = ((ResponseData) args[0]).output;
                        if (shortUrl != null) {
                            // The output arrives as a JSON-encoded string, so quotes and
                            // backslashes are stripped, e.g. "\"ab\\/c\"" becomes ab/c.
                            shortUrl = shortUrl.replace("\"", "").replace("\\", "");
                            // The index is read again when the response arrives; the stored URL
                            // lets the next share of this article go straight to the intent.
                            articleCache.addStringToMemoryCache(Constants.MPURL_CACHE + "_" +
                                    articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId, shortUrl);
                            MyUtility.startShareIntent(ArticleDetailsActivity.this,
                                    articleDetails.get(pullDownPullUpViewParent.currentIndex).Title, shortUrl,
                                    ShareType.Text, null);
                        }
                    }
                }
            });
        } else {
            // On a cache hit the share intent opens at once with the cached short URL.
            MyUtility.startShareIntent(ArticleDetailsActivity.this,
                    articleDetails.get(pullDownPullUpViewParent.currentIndex).Title,
                    articleCache.getStringFromMemCache(Constants.MPURL_CACHE + "_" +
                            articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId), ShareType.Text, null);
        }
    }


    /**
     * the method which hides some of the socialize icons such as like and comment.
     */
    private void hideSomeSocialiseIcons() {
        headerSocialLikeButton.setVisibility(View.GONE);
        headerSocialCommentButton.setVisibility(View.GONE);
    }


    /**
     * the method which displays the help layout
     */
    private void addHelpLayout() {
        // Inflated with no parent and added to android.R.id.content, so the overlay is drawn above
        // the whole activity content.
        helpView = LayoutInflater.from(ArticleDetailsActivity.this).inflate(R.layout.widget_article_details_help,null);
        FrameLayout rootView = (FrameLayout) findViewById(android.R.id.content);
        rootView.addView(helpView);

        ProximaNovaBoldTextView helpText = (ProximaNovaBoldTextView) helpView.findViewById(R.id.article_detials_help_text);
        helpText.setText(getString(R.string.article_details_help));
        // Right-to-left languages get right-aligned help text.
        if (!MyUtility.isLeftToRight(MyUtility.getLanguageId()))
            helpText.setGravity(Gravity.RIGHT);

        helpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check keeps later events of the same gesture from removing the view
                // twice; returning false leaves the touch unconsumed.
                if (helpView != null) {
                    MyUtility.setArticleDetailsHelp(true);
                    FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
                    contentView.removeView(helpView);
                    helpView = null;
                }
                return false;
            }
        });
    }

    /**
     * the method to inflate the custom view for the article details pull up pull down view
     */
    public void inflatePullUpPullDownView() {
        // Built only once; later initializeLayout calls keep the existing adapter and the current
        // position.
        if (pullDownPullUpViewParent == null || pullDownPullUpViewParent.getAdapter() == null) {

            pullDownPullUpViewParent = new PullDownPullUpViewParent(this);
            pullDownPullUpViewParent = (PullDownPullUpViewParent) findViewById(R.id.pull_down_pull_up_parent);
            pullDownPullUpViewParent.setPullListener(this);


            // requestedIndex stays 0 when the extras do not carry it.
            pullDownPullUpViewParent.setCurrentIndex(requestedIndex);

            if (!fromPush)
                pullDownPullUpViewParent.setAdapter(new ArticleDetailsAdapter(this, articleDetails, false, null));
            else {
                // From a push, the static list is replaced by one placeholder article with an
                // empty Body, and the adapter is given the push with the flag set to true.
                articleDetails = new ArrayList<>();
                pushArticle.Body = "";
                articleDetails.add(pushArticle);
                pullDownPullUpViewParent.setAdapter(new ArticleDetailsAdapter(this, articleDetails, true, push));
            }

        }
    }

    /**
     * the method of the external parent class called at the launching foreground.
     * loads the interstitial if needed.
     */
    @Override
    protected void onForeground() {
        super.onForeground();
        // Both foreground and resume try to load; loadInterstitial does nothing unless ads are
        // unpurchased and the screen came from a push.
        loadInterstitial();
    }

    /**
     * the method of the external parent class called at the resuming foreground.
     * loads the interstitial if needed.
     */
    @Override
    protected void myOnResume() {
        super.myOnResume();
        loadInterstitial();
    }

    /**
     * the method of the parent which listen to the retrieval of MPConfigurations.
     * adjust the parameters and show hide views accordingly such as rect and banner.
     *
     * @param mpConfigs
     * @param isMinorChanged
     */
    @Override
    public void ConfigurationsLoaded(MPConfigurations mpConfigs, Boolean isMinorChanged) {
        // Configurations without a minor version are ignored, including a pending initial layout.
        if (mpConfigs.getMinorVersion() != null) {
            minorVersionChanged = isMinorChanged;
            MyUtility.storePrimaryColor(mpConfigs.getPCR(), mpConfigs.getPCG(), mpConfigs.getPCB());

            MyUtility.AddArray(mpConfigs.getLanguage(), Constants.APP_LANGUAGES, this);

            this.mpConfigs = mpConfigs;
            // Flags come as strings; only "true" (any case) gives true, and anything else gives
            // false.
            hideBannerInArticleDetailes = Boolean.parseBoolean(mpConfigs.getHideArticleBannerAdFlag().toLowerCase());

            // Neither flag: showHideRectAndBanner=true, the other two false. Rect only:
            // showBannerHideRect=true, the other two false. Banner only: showRectHideBanner=true,
            // the other two false. Both: all three false.
            if (Boolean.parseBoolean(mpConfigs.getTimelineBannerAdFlag().toLowerCase()) || Boolean.parseBoolean(mpConfigs.getTimelineRectAdFlag().toLowerCase())) {
                showHideRectAndBannerInArticleListing = false;
                if (Boolean.parseBoolean(mpConfigs.getTimelineRectAdFlag().toLowerCase())) {
                    showRectHideBannerInArticleListing = false;
                    if (Boolean.parseBoolean(mpConfigs.getTimelineBannerAdFlag().toLowerCase())) {
                        showBannerHideRectInArticleListing = false;
                    } else {
                        showBannerHideRectInArticleListing = true;
                    }
                } else {
                    showRectHideBannerInArticleListing = true;
                    showBannerHideRectInArticleListing = false;
                }
            } else {
                showHideRectAndBannerInArticleListing = true;
                showRectHideBannerInArticleListing = false;
                showBannerHideRectInArticleListing = false;
            }

            Log.i("", "configurations are loaded: " + mpConfigs.getTimelineRectAdFlag() + " " + mpConfigs.getTimelineBannerAdFlag());
            com.lanlelor.android.utils.Log.i("", "the from push is here manifest: " + fromPush + " " + isMinorChanged);
            // A minor change is applied immediately only outside push launches; from a push it
            // waits for the back press.
            if (!fromPush && isMinorChanged) {
                com.lanlelor.android.utils.Log.i("", "the from push is here: " + fromPush);
                minorVersionChanged();
            }
            // in case the major version changes
            if (MyUtility.isMajorVersionChanged(this, mpConfigs.getMajorVersion())) {
                MyUtility.showUpgradePopup(upgradePopup, ArticleDetailsActivity.this);
            }

            try {

                // A count of zero, a negative count or a missing count turns Show_Ads off; a
                // non-numeric count is skipped and leaves the stored value unchanged.
                if (mpConfigs.getAdModuleCount() != null && Integer.parseInt(mpConfigs.getAdModuleCount()) > 0)
                    MyUtility.AddBooleanInfo("Show_Ads", true);
                else {
                    MyUtility.AddBooleanInfo("Show_Ads", false);
                    if (showAds()) {
                        adjustAdLayout(false);
                    }
                }
            } catch (NumberFormatException e) {
            }

            // Set only when purchasesReceived found no primary color; the color stored above lets
            // initializeLayout draw the header.
            if (isInitialLaunch) {
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                initializeLayout();
            }
        }
    }


    /**
     * the method called on pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MPADRect.destroyAd();
    }

    /**
     * returns true in case the banner should be displayed
     */
    @Override
    public boolean showAds() {
        return !hideBannerInArticleDetailes;
    }

    /**
     * the method of the parent which receives the purchases and prepares for initialization.
     *
     * @param propertyPurchased
     */
    @Override
    public void purchasesReceived(boolean propertyPurchased) {
        super.purchasesReceived(propertyPurchased);
        com.lanlelor.android.utils.Log.i("", "the current rect ad purchases asked");
        isRectPurchased = propertyPurchased;
        isAdsPurchased = propertyPurchased;
        // A primary color of 0 means configurations have not been stored yet, so the layout waits
        // behind the loading view.
        if (MyUtility.getPrimaryColor() != 0)
            initializeLayout();
        else {
            isInitialLaunch = true;
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        // The rect is tried 100 ms later; from a push only if enableRectLoadOnBackgroundFromPush
        // is true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fromPush)
                    showRectAdvertisement();
                else {
                    if (enableRectLoadOnBackgroundFromPush)
                        showRectAdvertisement();
                }
            }
        }, 100);

    }

    /**
     * the method which listens to the animation down to start loading rect if needed.
     *
     * @param contentLayout
     */
    @Override
    public void viewAnimationDownIsFinished(View contentLayout) {
        // The index is checked against the list size before counting the newly shown article; the
        // old rect is then destroyed and a new one requested.
        if (pullDownPullUpViewParent.currentIndex < articleDetails.size())
            registerArticleCount(articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
        MPADRect.destroyAd();
        showRectAdvertisement();
    }

    /**
     * the method which listens to the animation up to start loading rect if needed.
     *
     * @param contentLayout
     */
    @Override
    public void viewAnimationUpIsFinished(View contentLayout) {
        if (pullDownPullUpViewParent.currentIndex < articleDetails.size())
            registerArticleCount(articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
        MPADRect.destroyAd();
        showRectAdvertisement();
    }

    /**
     * the method to listen to the pull to down try
     */
    @Override
    public void viewIsPulledDown() {

    }

    /**
     * the method to listen to the pull to up try
     */
    @Override
    public void viewIsPulledUp() {

    }

    /**
     * the method called when the first view is added to the parent view.
     * registers analytics.
     *
     * @param contentLayout
     */
    @Override
    public void firstViewIsAdded(View contentLayout) {
        com.lanlelor.android.utils.Log.i("", "the first view is added: ");
        // This counts the view of the article at the starting index.
        registerArticleCount(articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
    }

    /**
     * the method which registers analytics.
     *
     * @param contentItemId
     */
    public void registerArticleCount(String contentItemId) {
        if (analyticsManager != null)
            analyticsManager.sendSocializeViewItemCount(
                    MyUtility.getLanguageId(),
                    categoryType,
                    "AR_" + contentItemId,
                    "");

    }

    /**
     * the method which shows rect advertisement if available
     */
    public void showRectAdvertisement() {
        // The listener is cleared first so callbacks from an earlier ad cannot touch a previous
        // view's progress bar.
        MPADRect.setListener(null);
        View currentView = null;
        ArticlesDetailsHolder holder = null;
        if (pullDownPullUpViewParent != null) {
            // The visible article is the last child, and its tag is cast to ArticlesDetailsHolder.
            currentView = pullDownPullUpViewParent.getChildAt(pullDownPullUpViewParent.getChildCount() - 1);
            if (currentView != null)
                holder = (ArticlesDetailsHolder) currentView.getTag();
        }

        ViewGroup adLayout = null;
        final ProgressBar progressBar;
        if (fromPush) {
            // From a push the holder does not come from a tag; the carousel is found by id in the
            // activity.
            holder = new ArticlesDetailsHolder();
            holder.multiItemCarousel = (MultiItemCarousel) findViewById(R.id.multi_item_carousel);
            // The ad slot is the carousel's first child and is filled only at position 0 or 1;
            // with no children the method returns.
            if (holder.multiItemCarousel != null && holder.multiItemCarousel.getCurrentPosition() <= 1) {
                if (holder.multiItemCarousel.getChildAt(0) == null)
                    return;
                adLayout = (ViewGroup) holder.multiItemCarousel.getChildAt(0).findViewById(R.id.carousel_parent_layout);
                progressBar = (ProgressBar) holder.multiItemCarousel.getChildAt(0).findViewById(R.id.ad_progress_bar);
            } else
                progressBar = null;
        } else {
            if (currentView != null && holder != null && holder.multiItemCarousel != null && holder.multiItemCarousel.getCurrentPosition() <= 1) {
                if (holder.multiItemCarousel.getChildAt(0) == null)
                    return;
                adLayout = (ViewGroup) holder.multiItemCarousel.getChildAt(0).findViewById(R.id.carousel_parent_layout);
                progressBar = (ProgressBar) holder.multiItemCarousel.getChildAt(0).findViewById(R.id.ad_progress_bar);
            } else
                progressBar = null;
        }

        // load the rect only if it is not purchased and the activity is not being left
        if (holder != null && adLayout != null) {
            // backIsHit stops new loads once the user is leaving.
            if (!isRectPurchased && !backIsHit) {
                // display the layout
                com.lanlelor.android.utils.Log.i("", "the rect load is here in");
                adLayout.setVisibility(View.VISIBLE);
                com.lanlelor.android.utils.Log.i("", "the rect load is here in " + adLayout.getWidth() + " " + adLayout.getHeight());
                MPADRect.setLayout(adLayout);
                MPADRect.setListener(new RectCallbacks() {
                    @Override
                    public void RectLoadSucceeded(String s) {
                        com.lanlelor.android.utils.Log.i("", "the rect load is here in");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void RectLoadFailed(String s) {
                        com.lanlelor.android.utils.Log.i("", "the rect load is here in");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void RectAdClicked(String s) {
                        MyUtility.registerAdjust(getString(R.string.adjust_ad_clicked));
                    }

                    @Override
                    public void RectAdRequested(String s) {
                        com.lanlelor.android.utils.Log.i("", "the rect load is here in");
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                // MPADRect is configured through static calls, so the previous background and size
                // are reset before this load.
                MPADRect.resetAdBackgroundResourceId();
                MPADRect.setAdBackgroundResourceId(R.drawable.image_background);
                MPADRect.resetAdHeight();
                MPADRect.resetAdWidth();
                MPADRect.setAdRes(getAdmobNativeAdResObject());
                MPADRect.loadNewAd(ArticleDetailsActivity.this);
            } else {
                // This hides the holder's own adLayout field, not the carousel layout found above.
                if (holder.adLayout != null)
                    holder.adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the native ad's views to this layout's ids; the headline and call to action use the
     * primary color.
     */
    public AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject() {
        AdmobContentNativeAdvancedResInts admobContentAdResObject = new AdmobContentNativeAdvancedResInts();
        admobContentAdResObject.parentRes = R.layout.widget_native_advanced_ad_layout_article_details;
        admobContentAdResObject.headLineRes = R.id.article_listing_item_title;
        admobContentAdResObject.contentAdLogo = R.id.article_listing_item_logo;
        admobContentAdResObject.contentAdImageRes = R.id.article_listing_item_image;
        admobContentAdResObject.contentAdBody = R.id.article_listing_item_text;
        admobContentAdResObject.contentAdCallToAction = R.id.article_listing_item_action;
        admobContentAdResObject.bodyColor = Color.BLACK;
        admobContentAdResObject.headLineColor = MyUtility.getPrimaryColor();
        admobContentAdResObject.callToActionColor = MyUtility.getPrimaryColor();
        return admobContentAdResObject;
    }

    /**
     * the method to destroy the webview on exit to release memory.
     */
    public void destroyWebViewOnExit() {
        if (pullDownPullUpViewParent != null) {
            View currentView = pullDownPullUpViewParent.getChildAt(pullDownPullUpViewParent.getChildCount() - 1);
            if (currentView != null) {
                ArticlesDetailsHolder holder = (ArticlesDetailsHolder) currentView.getTag();
                if (holder != null && holder.body != null) {
                    // Loading about:blank stops the current page before the activity finishes.
                    holder.body.loadUrl("about:blank");
                }
            }
        }
    }

    /**
     * the method to get results when the activity is opened to show share all items
     * and wait for result.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share chooser's request code counts as a share, and resultCode is not checked.
        if (requestCode == Constants.SHARE_INTENT) {
            MyUtility.registerAdjust(getString(R.string.adjust_share_article));
        }
    }

    @Override
    public void multiItemCarouselScrolled(int position) {
        // Positions above 1 no longer show the ad slot, so no rect is requested.
        if (position <= 1)
            showRectAdvertisement();
    }


    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_article_details;
    }


}
