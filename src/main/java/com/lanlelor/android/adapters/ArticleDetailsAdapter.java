/*
 * Binds article-detail pages in a pull-down/pull-up pager. Each page shows a title, source and
 * date, an image carousel, previews of the previous and next articles, and a WebView body. The
 * body HTML is taken from the activity's in-memory cache, keyed as BODY_CACHE + "_" +
 * ContentItemId. On a miss it is fetched from the service, wrapped in the WebViewUtils script and
 * style pieces, and loaded only if the holder still shows the same position. In push mode the
 * page's carousel, date and source come from the fetched response, and the language comes from the
 * push object. Scrolling the carousel in or out of view shows or destroys the rectangle ad.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.synonix.mycarousel.MultiItemCarousel;
import com.synonix.mycarousel.MyLinearLayoutManager;
import com.synonix.mycarousel.MyltiItemCarouselListener;
import com.synonix.pulldownpullup.PullDownPullUpView;
import com.synonix.pulldownpullup.PullDownPullUpViewBaseAdapter;
import com.synonix.pulldownpullup.ScrollViewIsScrolled;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.ArticleItem;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.FacebookVideoActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivityIndependent;
import com.lanlelor.android.mpnewstemplate.VideoLocalActivity;
import com.lanlelor.android.mpnewstemplate.VimeoActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.mpnewstemplate.YoutubeFromCarouselActivity;
import com.lanlelor.android.raw.ArticlesDetailsHolder;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.raw.WebViewUtils;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies page views to the base pull-down/pull-up adapter, which keeps the inflated pages in
 * viewList and the data in aList.
 */
public class ArticleDetailsAdapter extends PullDownPullUpViewBaseAdapter {
	private ServiceManager service;
	/**
	 * This is the same list given to super. Fetch callbacks write Body or MPURL back into its
	 * entries.
	 */
	private ArrayList<MpArticle> articlesList;

	/**
	 * When fromPush is true, push must be non-null, because its languageId is parsed as an int
	 * once the fetch returns.
	 */
	public ArticleDetailsAdapter(Activity context,
			ArrayList<MpArticle> articlesList, boolean fromPush, MpPush push) {
		super(context, articlesList);
		this.articlesList = articlesList;
		service = new ServiceManager(context, true);
		this.fromPush = fromPush;
		pushObject = push;
	}

	/**
	 * In push mode the top and bottom pull layouts are disabled, the carousel waits for the
	 * fetched response, and the push object's language is used.
	 */
	private boolean fromPush;
	private MpPush pushObject;
	private HashMap<String, WebView> webViewMap = new HashMap<String, WebView>();

	/**
	 * Reads the base class's aList rather than articlesList, and reports 0 when that list is null.
	 */
	@Override
	public int getArrayListCount() {
		if (aList != null)
			return aList.size();
		return 0;
	}

	/**
	 * Reuses the holder stored in the view's tag, or builds one on first inflation. Every field is
	 * then reset before binding, because a recycled page may still show another article.
	 */
	@Override
	public View getView(View view, int position) {

		ArticlesDetailsHolder holder;

		if (view == null) {
			view = getInflatedView(position);

			holder = new ArticlesDetailsHolder();
			holder.parentLayout = (LinearLayout) view
					.findViewById(R.id.article_details_content_layout);
			holder.title = (ProximaNovaBoldTextView) view
					.findViewById(R.id.article_details_item_title);
			holder.multiItemCarousel = (MultiItemCarousel) view
					.findViewById(R.id.multi_item_carousel);
			holder.source = (ProximaNovaLightTextView) view
					.findViewById(R.id.article_details_item_source);
			holder.date = (ProximaNovaLightTextView) view
					.findViewById(R.id.article_details_item_date);
			holder.topTextView = (ProximaNovaSemiBoldTextView) view
					.findViewById(R.id.pull_down_pull_up_text_view_up);
			holder.topImage = (MYImageView) view
					.findViewById(R.id.pull_down_pull_up_image_up);
			holder.bottomTextView = (ProximaNovaSemiBoldTextView) view
					.findViewById(R.id.pull_down_pull_up_text_view_bottom);
			holder.bottomImage = (MYImageView) view
					.findViewById(R.id.pull_down_pull_up_image_bottom);
			holder.adLayout = (ViewGroup) view
					.findViewById(R.id.article_details_ad_layout);
			holder.myScrollView = ((PullDownPullUpView) view).getScrollView();
			holder.carouselBoundary = view
					.findViewById(R.id.multi_item_carousel_boundary);
			view.setTag(holder);

		} else
			holder = (ArticlesDetailsHolder) view.getTag();

		final ArticlesDetailsHolder holder_ = holder;

		// The listener is replaced on every bind so that it closes over the current holder.
		// isCarouselVisible makes the ad calls fire only on transitions: the ad is shown when the
		// carousel goes from hidden to visible and destroyed when it goes from visible to hidden,
		// not on every scroll tick.
		holder_.myScrollViewelistener = new ScrollViewIsScrolled() {

			@Override
			public void scrollIsScrolled(int l, int t, int oldl, int oldt) {

				if (holder_.multiItemCarousel != null
						&& holder_.multiItemCarousel.getVisibility() == View.VISIBLE) {
					Rect scrollBounds = new Rect();
					holder_.myScrollView.getHitRect(scrollBounds);
					// getLocalVisibleRect overwrites scrollBounds with the carousel's visible
					// part, and returns false when no part of the carousel is on screen.
					if (holder_.multiItemCarousel.getLocalVisibleRect(scrollBounds)) {
						// Any portion of the carousel, even a single pixel,
						// is within the visible window
						if (!holder_.isCarouselVisible)
							((ArticleDetailsActivity) mContext)
									.showRectAdvertisement();
						holder_.isCarouselVisible = true;
					} else {
						// No portion of the carousel is visible
						if (holder_.isCarouselVisible)
							MPADRect.destroyAd();
						holder_.isCarouselVisible = false;
					}
				}
			}

		};

		holder_.myScrollView
				.setScrollViewIsScrolledListener(holder_.myScrollViewelistener);

		// These defaults hold for a fresh bind; the branches below hide whatever does not apply,
		// such as a missing thumbnail or a missing neighbour.
		holder_.adLayout.setVisibility(View.GONE);
		holder_.topImage.setVisibility(View.VISIBLE);
		holder_.bottomImage.setVisibility(View.VISIBLE);
		holder_.topTextView.setText("");
		holder_.bottomTextView.setText("");
		holder_.multiItemCarousel.setVisibility(View.GONE);
		holder_.position = position;

		// Each bind swaps in a fresh WebView and removes and destroys the old one so bodies do not
		// stack. It stays GONE until onPageFinished shows it.
		if (holder_.body != null) {
			holder_.parentLayout.removeView(holder_.body);
			holder_.body.destroy();
		}
		holder_.body = getNewWebView();
		holder_.parentLayout.addView(holder_.body);
		holder_.body.setVisibility(View.GONE);

		// These are the neighbour indices. At position 0, previous is -1, so there is no top
		// preview. With 5 articles at position 4, next is 5, which equals the count, so there is
		// no bottom preview.
		int previous = position - 1;
		int next = position + 1;

		Log.i("", "the values in the adapter: " + position + " " + previous
				+ " " + next);

		holder_.topTextView.setVisibility(View.VISIBLE);
		holder_.bottomTextView.setVisibility(View.VISIBLE);

		// In push mode the carousel is built later, in the fetch callback, from the response's
		// FileCollection.
		if (!fromPush)
			setArticleImage(articlesList.get(position), holder);

		holder_.title.setText(articlesList.get(position).Title);
		holder_.title.modifyText();

		holder_.source.setText(articlesList.get(position).SourceName);

		// A null date is shown as empty text, so a recycled view does not keep the previous
		// article's date.
		if (articlesList.get(position).DateCreated != null) {
			Log.i("",
					"here we are setting the date "
							+ Since.getArticleDetailsTimeFormat(articlesList
									.get(position).DateCreated,
									MyUtility.getLanguageId()));

			holder.date.setText(Since.getArticleDetailsTimeFormat(
					articlesList.get(position).DateCreated,
					MyUtility.getLanguageId()));
		} else
			holder.date.setText("");

		if (previous >= 0) {
			((PullDownPullUpView) view)
					.getTopLayout()
					.setBackgroundColor(
							mContext.getResources().getColor(
									R.color.top_bottom_layout_color));

			// The preview text is the localized "previous" label in red, followed by the previous
			// article's title.
			holder_.topTextView.setText(Html
					.fromHtml("<font color='#FF3333'>"
							+ mContext
									.getString(R.string.previous_article_name)
							+ " </font>" + articlesList.get(previous).Title));
			// The bitmap is cleared first so a recycled view does not flash the old thumbnail. A
			// new configuration is used for each image because its identifier is set to that
			// thumbnail's URL.
			if (articlesList.get(previous).Thumbnail != null
					&& articlesList.get(previous).Thumbnail.length() > 0) {
				holder_.topImage.setImageBitmap(null);
				holder_.topImageConfig = getArticleImageConfiguration();
				holder_.topImageConfig.identifier = articlesList.get(previous).Thumbnail;
				holder_.topImage
						.setImageConfiguration(holder_.topImageConfig);
				holder_.topImage.setImageUrl(articlesList.get(previous).Thumbnail);
			} else
				holder_.topImage.setVisibility(View.GONE);
		} else {
			((PullDownPullUpView) view).getTopLayout().setBackgroundColor(
					mContext.getResources().getColor(
							R.color.category_fragment_list_background));
			holder_.topImage.setVisibility(View.GONE);
			holder_.topTextView.setVisibility(View.GONE);
		}

		// next is always at least 1, so this test alone decides whether a following article
		// exists.
		if (next != getArrayListCount()) {
			((PullDownPullUpView) view)
					.getBottomLayout()
					.setBackgroundColor(
							mContext.getResources().getColor(
									R.color.top_bottom_layout_color));
			holder_.bottomTextView.setText(Html.fromHtml("<font color='#FF3333'>"
					+ mContext.getString(R.string.next_article_name)
					+ " </font>" + articlesList.get(next).Title));

			if (articlesList.get(next).Thumbnail != null
					&& articlesList.get(next).Thumbnail.length() > 0) {
				holder_.bottomImage.setImageBitmap(null);
				holder_.bottomImageConfig = getArticleImageConfiguration();
				holder_.bottomImageConfig.identifier = articlesList.get(next).Thumbnail;
				holder_.bottomImage
						.setImageConfiguration(holder_.bottomImageConfig);
				holder_.bottomImage.setImageUrl(articlesList.get(next).Thumbnail);
			} else
				holder_.bottomImage.setVisibility(View.GONE);
		} else {
			((PullDownPullUpView) view).getBottomLayout().setBackgroundColor(
					mContext.getResources().getColor(
							R.color.category_fragment_list_background));
			holder_.bottomImage.setVisibility(View.GONE);
			holder_.bottomTextView.setVisibility(View.GONE);
		}

		// On a cache hit the body loads at once with no request. On a miss it is fetched, and the
		// holder is passed along so the callback can see which position that holder now shows.
		if (ArticleDetailsActivity.articleCache
				.getStringFromMemCache(Constants.BODY_CACHE
						+ "_"
						+ articlesList.get(position).ContentItemId) == null) {

			// The callback receives args[0], the ResponseData, and args[1], the holder passed as
			// the request's last argument.
			service.getARticleDetailsLive(new CallBack() {

				@Override
				public void run(Object... args) {
					Log.i("",
							"the raw of the article is: "
									+ ((ResponseData) args[0]).output);
					// Only HTTP 200 is parsed. The no-internet code shows the popup, and any other
					// code is dropped silently, leaving the body hidden.
					if (((ResponseData) args[0]).responseCode == HttpURLConnection.HTTP_OK) {
						try {

							MpArticle responseObject = MyJsonParser
									.parseArticleDetails(new JSONObject(
											((ResponseData) args[0]).output));

							// The response belongs to this position. The holder passed with the
							// request gets the body only while it still shows this position, since a
							// pull may have bound it to another article meanwhile.
							ArticlesDetailsHolder callbackHolder = ((ArticlesDetailsHolder) args[1]);

							Log.i("",
									"the response of the article is: "
											+ position
											+ "  "
											+ responseObject.Body
											+ callbackHolder.position);

							String html;

							// The two branches differ only in the language id: push mode parses
							// pushObject.languageId, and the other mode uses the app's current
							// language.
							if (fromPush)
								html = WebViewUtils.getJQueryScript()
										+ WebViewUtils.getBodyTag()
										+ WebViewUtils.getFontCssText()
										+ WebViewUtils.getStyledHtml(
												responseObject.Body,
												Integer.parseInt(pushObject.languageId),
												mContext)
										+ WebViewUtils.getLineSpacingScript()
										+ WebViewUtils.getBodyCloseTag();
							else
								html = WebViewUtils.getJQueryScript()
										+ WebViewUtils.getBodyTag()
										+ WebViewUtils.getFontCssText()
										+ WebViewUtils.getStyledHtml(
												responseObject.Body,
												MyUtility.getLanguageId(), mContext)
										+ WebViewUtils.getLineSpacingScript()
										+ WebViewUtils.getBodyCloseTag();

							Log.i("", "the edited html is: " + html);

							if (callbackHolder.position == position)
								callbackHolder.body
										.loadDataWithBaseURL("file:///android_asset/",
												html, "text/html", "utf-8", null);

							// In push mode the list item may lack details, so the carousel, date
							// and source are filled from the response. MPURL falls back to URL
							// when the response has none.
							if (fromPush) {
								setArticleImage(responseObject, callbackHolder);
								callbackHolder.date.setText(Since
										.getArticleDetailsTimeFormat(
												responseObject.DateCreated,
												Integer.parseInt(pushObject.languageId)));
								callbackHolder.source
										.setText(responseObject.SourceName);

								articlesList.get(position).MPURL = responseObject.MPURL;

								if (responseObject.MPURL == null)
									articlesList.get(position).MPURL = responseObject.URL;

							} else {
								// Storing the HTML under the response's ContentItemId means the
								// next bind of this article loads from the cache without a
								// request.
								articlesList.get(position).Body = html;
								if (ArticleDetailsActivity.articleCache != null)
									ArticleDetailsActivity.articleCache
											.addStringToMemoryCache(
													Constants.BODY_CACHE
															+ "_"
															+ responseObject.ContentItemId,
													html);
							}

						} catch (JSONException e) {
							// A parse failure is only printed. The body WebView stays GONE because
							// it becomes visible only in onPageFinished.
							e.printStackTrace();
						}
					} else if (((ResponseData) args[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE)
						MyUtility.showNoInternetPopup(
								((GeneralActivityIndependent) mContext).noInternetDialog,
								mContext);
				}
			}, MyUtility.toJson(getArticlesRequest(articlesList.get(position).ContentItemId)), holder);
		} else
			holder_.body.loadDataWithBaseURL(
					"file:///android_asset/",
					ArticleDetailsActivity.articleCache
							.getStringFromMemCache(Constants.BODY_CACHE
									+ "_"
									+ articlesList.get(position).ContentItemId),
					"text/html", "utf-8", null);

		return view;
	}

	/**
	 * Builds the detail request from the app GUID and the numeric article id. A null id finishes
	 * the activity and returns null, and a non-numeric id throws NumberFormatException.
	 */
	public ArticleItem getArticlesRequest(String articleId) {

		ArticleItem itemRequest = new ArticleItem();
		itemRequest.GUID = mContext.getString(R.string.app_guid);
		if (articleId != null)
			itemRequest.ContentItemId = (Integer.parseInt(articleId));
		else {
			mContext.finish();
			return null;
		}

		return itemRequest;
	}

	/**
	 * Fills the holder's horizontal carousel from the article's FileCollection. The context must
	 * implement MyltiItemCarouselListener, or the cast throws ClassCastException.
	 */
	public void setArticleImage(MpArticle article,
			ArticlesDetailsHolder callBackHolder) {

		callBackHolder.multiItemCarousel.setVisibility(View.VISIBLE);
		callBackHolder.multiItemCarousel.setHasFixedSize(true);

		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(
				mContext, LinearLayoutManager.HORIZONTAL, false);
		callBackHolder.multiItemCarousel.setLayoutManager(layoutManager);

		ArticleCarouselAdapter adapter = new ArticleCarouselAdapter(
				article.FileCollection, mContext, callBackHolder.multiItemCarousel);
		callBackHolder.multiItemCarousel.setAdapter(adapter);

		callBackHolder.multiItemCarousel
				.setListener(((MyltiItemCarouselListener) mContext));

		callBackHolder.multiItemCarousel.indentRecycler(R.dimen.listing_ad_width);

		// In push mode, 100 ms after the carousel is set up, the rectangle ad is shown and the
		// background-load flag is set. This happens only when the context is an
		// ArticleDetailsActivity.
		if (fromPush)
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mContext instanceof ArticleDetailsActivity) {
						((ArticleDetailsActivity) mContext)
								.showRectAdvertisement();
						((ArticleDetailsActivity) mContext).enableRectLoadOnBackgroundFromPush = true;
					}
				}
			}, 100);
	}

	/**
	 * Opens a player for one file of a carousel. isAlternate selects AltFilePath instead of
	 * FilePath. The path is tested in order as YouTube, local video, Vimeo and Facebook. Anything
	 * else opens in WebViewActivity with ads off.
	 */
	public static void handleVideoClick(String title, Activity mContext,
			FileDetails object, boolean isAlternate) {

		String videoId;
		if (isAlternate) {
			videoId = object.AltFilePath;
			Log.i("", "the video id is alternate : " + object.AltFilePath);
		} else {
			videoId = object.FilePath;
			Log.i("", "the video id is: " + object.FilePath);
		}

		if (MyUtility.isYoutube(videoId)) {
			Intent youtubeIntent = new Intent(mContext,
					YoutubeFromCarouselActivity.class);

			youtubeIntent
					.putExtra(
							Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE,
							isAlternate);
			youtubeIntent.putExtra(
					Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID, object);

			youtubeIntent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, title);

			mContext.startActivity(youtubeIntent);
		} else if (MyUtility.isLocalVideo(videoId)) {

			Intent localVideoIntent = new Intent(mContext,
					VideoLocalActivity.class);

			localVideoIntent
					.putExtra(
							Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE,
							isAlternate);
			localVideoIntent.putExtra(
					Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID, object);

			localVideoIntent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, title);

			mContext.startActivity(localVideoIntent);

		} else if (MyUtility.isVimeo(videoId)) {
			Intent vimeoIntent = new Intent(mContext, VimeoActivity.class);

			// Vimeo receives a new MpArticle with the video path in RSSGuid, rather than the file
			// object the other players get.
			MpArticle mp = new MpArticle();
			mp.RSSGuid = videoId;

			vimeoIntent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, title);
			vimeoIntent.putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, mp);

			mContext.startActivity(vimeoIntent);
		} else if (MyUtility.isFacebook(videoId)) {
			Intent facebookIntent = new Intent(mContext,
					FacebookVideoActivity.class);

			facebookIntent.putExtra(Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID,
					object);
			facebookIntent
					.putExtra(
							Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE,
							isAlternate);
			facebookIntent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, title);

			mContext.startActivity(facebookIntent);
		} else {

			Intent webIntent = new Intent(mContext, WebViewActivity.class);
			webIntent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, videoId);
			webIntent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
			webIntent.putExtra(Constants.WEBVIEW_ACTIVITY_TITLE, title);
			mContext.startActivity(webIntent);
		}
	}

	private static int blaBla = 1;

	/**
	 * Creates a body WebView with side and bottom margins and no top margin. JavaScript and DOM
	 * storage are on because the body HTML embeds jQuery and a line-spacing script.
	 */
	public WebView getNewWebView() {

		int padding = (int) mContext.getResources()
				.getDimension(
						R.dimen.category_fragment_article_listing_article_text_margin);

		WebView body = new WebView(mContext);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int sides = padding;
		int top = 0;
		layoutParams.setMargins(sides, top, sides, sides);

		body.setLayoutParams(layoutParams);

		WebSettings webSettings = body.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		body.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {

				// Every navigation the body triggers opens in WebViewActivity with ads off.
				// Returning true keeps the body WebView on the article.
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, url);
				intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
				mContext.startActivity(intent);

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("", "loaded the html : ");
				// The view stays GONE from bind until here, so a half-rendered body is never
				// shown.
				view.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});

		return body;
	}

	/**
	 * Builds each page in code and registers it in the base class's viewList. In push mode the
	 * scroll view's top and bottom layouts are disabled, so pulling does not switch articles.
	 */
	@Override
	public PullDownPullUpView getInflatedView(int position) {

		PullDownPullUpView scrollView = new PullDownPullUpView(mContext);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		viewList.add(scrollView);
		scrollView
				.setTopLayoutView(R.layout.widget_pull_down_pull_up_top_layout);
		scrollView
				.setBottomLayoutView(R.layout.widget_pull_down_pull_up_bottom_layout);
		scrollView.setCenterLayoutView(R.layout.widget_article_details);

		if (fromPush)
			scrollView.getScrollView().disableTopAndBottomLayout = true;

		return scrollView;
	}

	/**
	 * Returns a fresh configuration on each call, because callers set a per-image identifier on
	 * it. The memory cache is the one ArticleListingAdapter keeps in its static field, and the
	 * disk cache is off.
	 */
	public MyImageViewConfiguration getArticleImageConfiguration() {

		MyImageViewConfiguration conf = new MyImageViewConfiguration();
		conf.folderName = "mpnewsarticles";
		conf.isDiskCacheEnabled = false;
		conf.isMemoryCacheEnabled = true;
		conf.memoryCache = ArticleListingAdapter.articleImageCache;
		conf.sampleSize = 1;
		return conf;
	}

}
