/*
 * Lists the links of one category, fetched by getPageInfo on every resume (with a loader) and on
 * pull-down (without). A response with more than one link fills a filterable list whose rows open
 * LinkDetailsActivity. A response with exactly one link hides the list and loads that link in the
 * embedded web view instead, with JavaScript on. Text typed in the search box filters the current
 * adapter, and each fetch clears that text first.
 */
package com.lanlelor.android.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.adapters.LinksAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpLink;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.LinkDetailsActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.MyWebViewClient;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkCategoryFragment extends GeneralFragment {

	private PullToRefreshListView list;
	private MpCategory categoryDetails;
	private LinksAdapter linkAdapter;
	/**
	 * Replaced on every successful fetch; null until the first one.
	 */
	private List<MpLink> linkList;
	/**
	 * Made once per fragment in onCreate; getPageInfo sends every links request through it.
	 */
	private ServiceManager service;
	/**
	 * Container of the list, hidden while a single link is shown in the web view.
	 */
	private LinearLayout listParentLayout;
	private WebView webView;
	private MyWebViewClient webViewClient;
	/**
	 * Its text drives the adapter filter and is cleared on each fetch.
	 */
	private EditText searchBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new ServiceManager(getActivity(), true);
		categoryDetails = getArguments().getParcelable(
				Constants.FRAGMENT_PARCELABLE_OBJECT);
		if (bannerAdLayout != null) {
			bannerAdLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_link_category, container, false);
		if (bannerAdLayout == null) {
			bannerAdLayout = (ViewGroup) getActivity().findViewById(
					((GeneralActivity) getActivity()).getAdLayoutId());
		}
		if (bannerAdLayout != null) {
			bannerAdLayout.setVisibility(View.VISIBLE);
		}
		list = (PullToRefreshListView) rootView
				.findViewById(R.id.link_category_list_view);
		listParentLayout =(LinearLayout) rootView.findViewById(R.id.link_list_view_parent_layout);
		searchBox = (EditText) rootView.findViewById(R.id.link_search_box);
		searchBox.setHint(getActivity().getString(R.string.drawer_search_box_text));
		initializeViews(rootView);
		initializeWebView(rootView);
		// The listeners need list, and initializeSearchBox needs searchBox, so both calls follow
		// the findViewById calls above.
		setListViewListeners();
		initializeSearchBox();
		return rootView;
	}

	public void initializeSearchBox() {
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text typed before the first multi-link response has no adapter to filter and is
				// ignored.
				if(linkAdapter != null) {
					linkAdapter.getFilter().filter(s);
				}	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initializeWebView(View view) {
		webView = (WebView) view.findViewById(R.id.link_category_web_view);
		// The client must exist before it is handed to the web view below.
		initializeWebViewClient();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
	}

	public void initializeWebViewClient() {
		webViewClient = new MyWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the loader once the single link's page has loaded; getPageInfo's callback
				// may already have removed it.
				removeLoader();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		};
	}

	public void getPageInfo(final boolean showLoader) {
		// Clearing the text fires onTextChanged, which resets the old adapter's filter to the
		// empty string before a new adapter can replace it.
		searchBox.setText("");
		if (showLoader)
			showLoader();
		service.getLinks(categoryDetails.getFormId(), new CallBack() {
			@Override
			public void run(Object... responseData) {
				// The loader is removed as soon as the response arrives, whatever its result.
				if (showLoader)
					removeLoader();
				// Non-OK responses other than the no-internet code leave the list and web view as
				// they were.
				if (((ResponseData) responseData[0]).responseCode != HttpURLConnection.HTTP_OK) {
					if (((ResponseData) responseData[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE) {
						MyUtility.showNoInternetPopup(
								((GeneralActivity) getActivity()).noInternetDialog,
								getActivity());
					}
				} else {
					try {
						linkList = MyJsonParser.parseLinks(new JSONObject(
								((ResponseData) responseData[0]).output));
						// a single link is shown directly in the web view
						if (linkList != null && linkList.size() > 1) {
							// Each response builds a new adapter rather than updating the old one,
							// which also drops any filter applied to the old one.
							linkAdapter = new LinksAdapter(linkList);
							list.setAdapter(linkAdapter);
							// The list shows again in place of an earlier single link's page.
							listParentLayout.setVisibility(View.VISIBLE);
							webView.setVisibility(View.GONE);
						} else if (linkList != null && linkList.size() == 1) {
							// Exactly one link hides the list and shows its page; zero links or a
							// null result match neither branch, leaving both views as they were.
							listParentLayout.setVisibility(View.GONE);
							webView.setVisibility(View.VISIBLE);
							webView.loadUrl(linkList.get(0).Link);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after both success and failure, closing the pull-to-refresh header; a
				// JSONException still reaches it because it is caught above.
				releaseListView();
			}
		});
	}

	public void setListViewListeners() {
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				list.setPullLabel(getString(R.string.pull_down_to_refresh));
				list.setReleaseLabel(getString(R.string.release_to_refresh));
				list.setLastUpdatedLabel("");
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Refetches without the loader; the header label reads loading until
				// releaseListView blanks it in the callback.
				getPageInfo(false);
				list.setLastUpdatedLabel(getString(R.string.loading));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(),
						LinkDetailsActivity.class);
				// the pull-to-refresh header takes the first list position
				i.putExtra(Constants.LINK_DETAILS_URL_EXTRA_ID,
						linkAdapter.links.get(position-1).Link);
				// The category name is the title, so every link in the list opens with the same
				// title.
				i.putExtra(Constants.LINK_DETAILS_TITLE_EXTRA_ID,
						categoryDetails.getFormName());
				startActivity(i);
			}
		});
	}

	public void releaseListView() {
		// Closes the refresh header and blanks the loading label set by onRefresh.
		list.onRefreshComplete();
		list.setLastUpdatedLabel("");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including on returning from LinkDetailsActivity, so the links are
		// fetched again each time with a loader shown.
		getPageInfo(true);
	}
}
