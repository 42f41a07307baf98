/*
 * Shows a swipeable pager of images under a header with back, like, comment and share buttons, and
 * can share the image on screen as a PNG file. onCreate reads the list, start index, carousel
 * flag, category and title from the intent extras, then builds the header. onResume attaches the
 * pager adapter, once and only while the network is up. The adapter uses the intent's list when
 * the screen was opened from the carousel, and otherwise the static image list held by
 * ImageCategoryFragmentGridViewAdapter. currentPosition tracks the page on screen; the share
 * handler and the page-selected analytics call both read it.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.adapters.ImageDetailsPagerAdapter;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageDetailsActivity extends GeneralActivity implements
		ViewPager.OnPageChangeListener {

	/** fields */
	private ViewPager imagePager;
	private ArrayList<MpArticle> imageDetails;
	private int currentItem = 0;
	private boolean isFromCarousel = false;
	private String title = "";

	public String categoryType;

	/** objects */
	private MyImageViewConfiguration imageConf;
	private boolean isFromVideoCategory;

	/** objects */
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Extras are read before super.onCreate so the fields are set before the base class's
		// setup runs. With no extras the defaults stay: index 0, not from carousel, empty title.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			imageDetails = bundle
					.getParcelableArrayList(Constants.ACTIVITY_PARCELABLE_OBJECT);
			currentItem = bundle.getInt(Constants.IMAGE_PAGER_POSITION);
			isFromCarousel = bundle.getBoolean(Constants.IMAGE_IS_FROM_CAROUSEL);
			categoryType = bundle
					.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);
			title = bundle.getString(Constants.ARTICLE_ACTIVITY_TITLE);
		}
		super.onCreate(savedInstanceState);

		// initHeader must run before the share listener is attached below, because it is what
		// assigns headerSocialShareButton.
		initHeader();
		imagePager = (ViewPager) findViewById(R.id.image_view_pager);

		headerSocialShareButton.setOnTouchListener(new DegradeAlphaTouchListener(){
			@Override
			public void viewIsClicked(View view) {
				super.viewIsClicked(view);
				// Sharing needs a non-empty static image list. The PNG is written first, and the
				// share intent starts only when a URI came back; it uses the title and thumbnail
				// of the item at currentPosition.
				if (ImageCategoryFragmentGridViewAdapter.images != null
						&& ImageCategoryFragmentGridViewAdapter.images.size() > 0) {
					Uri uri = saveImageToSdCard();
					if (uri != null)
						MyUtility.startShareIntent(ImageDetailsActivity.this, ImageCategoryFragmentGridViewAdapter.images.get(currentPosition).Title,
								ImageCategoryFragmentGridViewAdapter.images.get(currentPosition).Thumbnail,
								ShareType.Image, uri);
				}
			}
		});

		// Outside the carousel only like and comment are hidden and share stays. From the
		// carousel, share is hidden as well.
		if (!isFromCarousel) {
			hideSomeSocialiseIcons();
		} else {
			hideAllSocialViews();
		}

	}

	/**
	 * Sends a view-count event for the current category with the item id prefixed by "AR_", so id
	 * 42 is sent as "AR_42". Nothing is sent when analyticsManager is null.
	 */
	public void registerArticleCount(String contentItemId) {

		if (analyticsManager != null) {
			analyticsManager.sendSocializeViewItemCount(
					MyUtility.getLanguageId(), categoryType, "AR_"
							+ contentItemId, "");
		}
	}

	/* ------------------------------------------------ */
	/* --------------Social Icons--------------------- */
	/* ------------------------------------------------ */

	protected LinearLayout headerParent;
	protected ImageView headerSocialBackButton;
	protected ImageView headerSocialLikeButton;
	protected ImageView headerSocialCommentButton;
	protected ImageView headerSocialShareButton;
	protected TextView headerSocialTitle;

	/**
	 * Makes the social header visible through its ViewStub, tints it with the primary colour,
	 * looks up its buttons and sets the title. The back button finishes the activity. It is called
	 * from onCreate after super.onCreate.
	 */
	public void initHeader() {

		ViewStub stub = (ViewStub) findViewById(R.id.article_social_view_stub);
		stub.setVisibility(View.VISIBLE);

		headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
		headerParent.setBackgroundColor(MyUtility.getPrimaryColor());

		headerSocialBackButton = (ImageView) findViewById(R.id.article_social_header_back_button);
		headerSocialLikeButton = (ImageView) findViewById(R.id.article_social_like_button);
		headerSocialCommentButton = (ImageView) findViewById(R.id.article_social_comment_button);
		headerSocialShareButton = (ImageView) findViewById(R.id.article_social_share_button);
		headerSocialTitle = (TextView) findViewById(R.id.article_social_header_title);

		headerSocialBackButton
				.setOnTouchListener(new DegradeAlphaTouchListener() {

					@Override
					public void viewIsClicked() {
						super.viewIsClicked();
						finish();
					}
				});
		// When the bundle lacks the title key, title is null and the header keeps the text from
		// its layout.
		if (title != null) {
			headerSocialTitle.setText(title);
		}

	}

	/**
	 * Looks up the current item's bitmap in the pager adapter's memory cache, keyed by its
	 * thumbnail, and writes it as PNG to share_image.png at the external storage root, overwriting
	 * any earlier file. Returns the URI from MyUtility.getUriFromFileProvider, or null when the
	 * bitmap is not cached or the file cannot be opened. The stream is closed in finally on every
	 * path.
	 */
	public Uri saveImageToSdCard() {
		Bitmap bitmap = ImageDetailsPagerAdapter.imageCache
				.getBitmapFromMemCache(ImageCategoryFragmentGridViewAdapter.images
						.get(currentPosition).Thumbnail);

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/share_image.png";
		File file = new File(path); // the File to save

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			if (bitmap != null) {
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,
						fOut); // saving the Bitmap to a
								// file
								// compressed as a PNG
				return MyUtility.getUriFromFileProvider(this, file);
			}
			return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fOut != null) {
				try {
					fOut.close(); // do not forget to
									// close the
									// stream
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void hideSomeSocialiseIcons() {
		headerSocialLikeButton.setVisibility(View.GONE);
		headerSocialCommentButton.setVisibility(View.GONE);
	}

	private void hideAllSocialViews() {
		headerSocialLikeButton.setVisibility(View.GONE);
		headerSocialCommentButton.setVisibility(View.GONE);
		headerSocialShareButton.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recreates the shared grid image cache if it is null, before any pager page is built.
		if (ImageCategoryFragmentGridViewAdapter.imageCache == null)
			ImageCategoryFragmentGridViewAdapter.imageCache = new LruImageCache(
					Constants.IMAGE_CATEGORY_IMAGE_CACHE_SIZE);
		// The adapter is attached only once, so later resumes skip this block. With no network
		// none is attached, and a later resume with network tries again.
		if (imagePager.getAdapter() == null) {
			if (MyUtility.isNetworkAvailable(this)) {
				if (isFromCarousel)
					imagePager.setAdapter(new ImageDetailsPagerAdapter(this,
							imageDetails, isFromCarousel));
				else
					imagePager
							.setAdapter(new ImageDetailsPagerAdapter(this,
									ImageCategoryFragmentGridViewAdapter.images,
									isFromCarousel));
				imagePager.setOnPageChangeListener(this);
				// currentPosition is set by hand because moving to the starting page may not fire
				// onPageSelected, for instance when the index is 0.
				imagePager.setCurrentItem(currentItem);
				currentPosition = currentItem;
			} else {
				MyUtility.showNoInternetPopup(noInternetDialog, this);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the visible page for sharing and, outside the carousel, counts a view of that item
		// from the static list.
		currentPosition = position;
		if (!isFromCarousel) {
			registerArticleCount(ImageCategoryFragmentGridViewAdapter.images
					.get(currentPosition).ContentItemId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the share chooser register the share event.
		if (requestCode == Constants.SHARE_INTENT) {
			MyUtility.registerAdjust(getString(R.string.adjust_share_article));
		}
	}

	@Override
	public int getAdLayoutId() {
		return R.id.ad_layout;
	}

	@Override
	public boolean showAds() {
		// Ads are turned off on this screen.
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_image_details;
	}

}
