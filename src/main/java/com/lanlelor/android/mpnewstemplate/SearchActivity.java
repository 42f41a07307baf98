/*
 * Search screen built around a header text field. Pressing Done adds a SearchFragment that carries
 * the category and the typed text. A rect ad is loaded into currentRectView when purchasesReceived
 * reports false and that view is visible. The fragment receives the same view through
 * setCurrentRectView. onPause destroys the rect ad and hides the keyboard.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.fragments.SearchFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusEditText;

public class SearchActivity extends TitleAndBackButtonActivity {

	/** views */
	private DamascusEditText searchView;

	/** objects */
	private MpCategory categoryDetails;
	public ViewGroup currentRectView;
	private SearchFragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			categoryDetails = bundle
					.getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
		}

		super.onCreate(savedInstanceState);

		initializeViews();
	}

	@Override
	public boolean showAds() {
		// Ads show when either of the two listing flags from the base class is set.
		return showBannerHideRectInArticleListing
				|| showHideRectAndBannerInArticleListing;
	}

	@Override
	public void purchasesReceived(boolean value) {
		super.purchasesReceived(value);
		// Only a false value requests the rect ad.
		if (!value) {
			requestRectAd();
		}
	}

	/*
	 * Showing rect Ad
	 */

	public void setCurrentRectView(ViewGroup currentRectView) {
		// Stores the view and passes it to the fragment if one exists. A fragment added after this
		// call does not get the view from here.
		this.currentRectView = currentRectView;
		if (frag != null) {
			frag.setCurrenRectAd(currentRectView);
		}
	}

	public void requestRectAd() {
		// Only a non-null, visible container gets an ad. Its tag must hold a ProgressBar, which is
		// shown when the ad is requested and hidden on success; a failed load leaves it as it is.
		if (currentRectView != null
				&& currentRectView.getVisibility() == View.VISIBLE) {
			MPADRect.setLayout(currentRectView);
			MPADRect.setAdRes(DrawerLayoutActivity.getAdmobNativeAdResObject());
			MPADRect.setListener(new RectCallbacks() {

				@Override
				public void RectLoadSucceeded(String arg0) {
					((ProgressBar) currentRectView.getTag())
							.setVisibility(View.GONE);
				}

				@Override
				public void RectLoadFailed(String arg0) {

				}

				@Override
				public void RectAdClicked(String arg0) {
					MyUtility
							.registerAdjust(getString(R.string.adjust_ad_clicked));
				}

				@Override
				public void RectAdRequested(String arg0) {
					((ProgressBar) currentRectView.getTag())
							.setVisibility(View.VISIBLE);
				}
			});
			MyUtility.initializeRectAdDimens();
			MPADRect.loadNewAd(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MPADRect.destroyAd();
		MyUtility.hideSoftKeyboard(this);
	}

	/** Initialize views */
	public void initializeViews() {

		searchView = (DamascusEditText) findViewById(R.id.article_header_search_edit_text);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnTextChangedLisitener();
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Masking keeps only the action bits of actionId. Done adds results, hides the
				// keyboard and returns true; any other action returns false so the default
				// handling goes on.
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
				case EditorInfo.IME_ACTION_DONE:
					Log.i("", "the action of key is innn: clicked");
					addFragment();
					MyUtility.hideSoftKeyboard(SearchActivity.this);
					break;
				default:
					return false;
				}
				return true;
			}
		});

	}

	/** adds the search results fragment for the typed text */
	public void addFragment() {
		// Each Done adds a new fragment with add, not replace, so earlier results stay underneath
		// in the container. frag then points at the newest one.
		frag = new SearchFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
				categoryDetails);
		bundle.putString(Constants.SEARCH_TEXT_EXTRA_ID, searchView.getText().toString());
		frag.setArguments(bundle);
		getFragmentManager().beginTransaction()
				.add(R.id.search_activity_layout, frag).commit();
	}

	@Override
	public String getTitleName() {
		// Hides the header title as a side effect. categoryDetails must have been set from the
		// extras.
		headerTitle.setVisibility(View.GONE);
		return categoryDetails.getFormName();
	}

	@Override
	public int getAdLayoutId() {
		return R.id.ad_layout_for_clipping;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_search;
	}
}
