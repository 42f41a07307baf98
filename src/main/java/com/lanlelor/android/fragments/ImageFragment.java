/*
 * Shows one category's image articles in a pull-to-refresh grid and keeps it filled through three
 * kinds of request, all built by getArticlesTitleRequest. A first page is requested at view
 * creation (Normal), newer items above the first one on pull-down (Before), and older items when
 * scrolling nears the end (After). Each response comes back through articlesReceived, which merges
 * it into the shared articlesResponse, copies the merged list into the adapter and reattaches item
 * clicks that open ImageDetailsActivity at the tapped position. The enableLoadMore flag keeps a
 * scroll that has already asked for older items from asking again until a response reports more
 * items.
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.ImageDetailsActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageFragment extends GeneralFragment {

	private PullToRefreshGridView grid;
	private MpCategory categoryDetails;
	/**
	 * Accumulates every parsed page; the parser receives it with each response and position, and
	 * its list and lastItemId feed the next Before and After requests.
	 */
	private ArticleResponseObject articlesResponse;
	/**
	 * True only after a successful response with HasMoreItems == 1; cleared as soon as a scroll
	 * load starts.
	 */
	private boolean enableLoadMore = false;
	/**
	 * Created on the first successful response and only refilled afterwards, so it outlives the
	 * view and is reattached when the view is made again.
	 */
	private ImageCategoryFragmentGridViewAdapter articlesAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryDetails = getArguments().getParcelable(
				Constants.FRAGMENT_PARCELABLE_OBJECT);
		articlesResponse = new ArticleResponseObject();
		if (bannerAdLayout != null) {
			bannerAdLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Packs the paging values into a request with the app GUID from resources and the current
	 * language id; callers pass (0, 0, 0) for a first page, (0, lastItemId, first item's
	 * ContentItemId) for newer items and (1, 0, lastItemId) for older ones.
	 */
	public ArticleTitleRequest getArticlesTitleRequest(int formId,
			String searchText, int isLoadMore, int lastItemId,
			int startingItemId) {
		ArticleTitleRequest r = new ArticleTitleRequest();
		r.FormId = formId;
		r.GUID = getString(R.string.app_guid);
		r.SearchText = searchText;
		r.IsLoadMore = isLoadMore;
		r.LastItemId = lastItemId;
		r.StartingItemId = startingItemId;
		r.LanguageId = MyUtility.getLanguageId();
		return r;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_image_category, container, false);
		if (bannerAdLayout == null) {
			bannerAdLayout = (ViewGroup) getActivity().findViewById(
					((GeneralActivity) getActivity()).getAdLayoutId());
		}
		if (bannerAdLayout != null) {
			bannerAdLayout.setVisibility(View.VISIBLE);
		}
		grid = (PullToRefreshGridView) rootView
				.findViewById(R.id.image_fragment_grid_view);
		// A view made again for this fragment (its pager page detached and attached) shows the
		// adapter it had; articlesReceived only updates an existing adapter.
		if (articlesAdapter != null)
			grid.setAdapter(articlesAdapter);
		Log.i("", "the fragment is created "+categoryDetails.getFormName());
		setListViewListeners();
		initializeViews(rootView);
		// Each new view asks for the first page again with a loader shown, even when the adapter
		// already holds items.
		getArticlesNewService(getArticlesTitleRequest(
				categoryDetails.getFormId(), "", 0, 0, 0),
				NewArticlesPosition.Normal, true);
		return rootView;
	}

	@Override
	public void articlesReceived(NewArticlesPosition position,
			Object... responseData) {
		// Ends the pull-to-refresh animation before anything else, so a failed or unparsable
		// response still leaves the grid usable.
		releaseListView();
		ArrayList list;
		try {
			Log.i("", "the response of the new articles: "
					+ ((ResponseData) responseData[0]).output);
			// Failures other than the no-internet code are dropped silently; enableLoadMore keeps
			// its value, so after a failed scroll load it stays false.
			if (((ResponseData) responseData[0]).responseCode != HttpURLConnection.HTTP_OK) {
				if (((ResponseData) responseData[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE) {
					MyUtility.showNoInternetPopup(
							((GeneralActivity) getActivity()).noInternetDialog,
							getActivity());
				}
			} else {
				articlesResponse = MyJsonParser.parseArticlesNewService(
						new JSONObject(((ResponseData) responseData[0]).output),
						articlesResponse, position, false);
				// When the server reports more items, the last parsed entry is removed from the
				// shared list itself before it is copied, and scroll loading is allowed again.
				if (articlesResponse.HasMoreItems == 1) {
					articlesResponse.list.remove(articlesResponse.list.size() - 1);
					enableLoadMore = true;
				} else
					enableLoadMore = false;
				if (articlesAdapter == null) {
					// The adapter gets its own copy of the list, so later parser merges into
					// articlesResponse don't change what the grid shows until the next
					// setArrayList.
					list = new ArrayList();
					for (int i = 0; i < articlesResponse.list.size(); i++) {
						list.add(articlesResponse.list.get(i));
					}
					articlesAdapter = new ImageCategoryFragmentGridViewAdapter(
							getActivity(), list);
					grid.setAdapter(articlesAdapter);
				} else {
					list = new ArrayList();
					for (int i = 0; i < articlesResponse.list.size(); i++) {
						list.add(articlesResponse.list.get(i));
					}
					articlesAdapter.setArrayList(list);
					articlesAdapter.notifyDataSetChanged();
				}
				// Set again after each successful response; the listener reads categoryDetails
				// only when an item is tapped.
				setGridOnclickListeners();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A NullPointerException anywhere in handling, such as a null responseData[0], is only
			// printed and the response is dropped.
			e.printStackTrace();
		}
	}

	public void setGridOnclickListeners() {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(),
						ImageDetailsActivity.class);
				i.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE,
						categoryDetails.getFormTypeId());
				// The grid position is passed as it is, with no header offset.
				i.putExtra(Constants.IMAGE_PAGER_POSITION, position);
				startActivity(i);

			}
		});
	}

	public void setListViewListeners() {
		grid.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<GridView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The labels are set again on every pull event, with the time label blanked.
				grid.setPullLabel(getString(R.string.pull_down_to_refresh));
				grid.setReleaseLabel(getString(R.string.release_to_refresh));
				grid.setLastUpdatedLabel("");
			}
		});
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<GridView> refreshView) {
				grid.setLastUpdatedLabel(getString(R.string.loading));
				// Refresh asks for newer items without a loader; the pull header shows progress
				// instead.
				getLatestArticles(false);
			}
		});
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.i("Last", "the values are: " + firstVisibleItem + " "
						+ (visibleItemCount - 1) + " " + (totalItemCount - 1));
				// load older items once the end of the grid comes near
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						- MyUtility.getLoadMoreBeforeLast()
						&& totalItemCount - MyUtility.getLoadMoreBeforeLast() >= 0
						&& enableLoadMore) {
					// Cleared before the request so further onScroll calls during the load don't
					// start another; e.g. with 20 items and a threshold of 3, a load starts once
					// firstVisibleItem + visibleItemCount reaches 17, and the second condition
					// keeps grids with fewer than 3 items from loading.
					enableLoadMore = false;
					getPreviousArticles();
				}
			}
		});
	}

	@Override
	public void getLatestArticles(boolean showLoader) {
		super.getLatestArticles(showLoader);
		// With items present, asks for entries newer than the first shown one, passing the stored
		// lastItemId and the first item's ContentItemId parsed as an int; otherwise it requests a
		// first page as at view creation.
		if (articlesResponse.list != null && articlesResponse.list.get(0) != null)
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(), "", 0,
							articlesResponse.lastItemId,
							Integer.parseInt(articlesResponse.list.get(0).ContentItemId)),
					NewArticlesPosition.Before, showLoader);
		else
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(), "", 0,
							0, 0), NewArticlesPosition.Normal, showLoader);
	}

	public void getPreviousArticles() {
		// Older items are requested from lastItemId with the load-more flag set; with no list
		// nothing is sent and enableLoadMore stays false, so scrolling triggers no further load.
		if (articlesResponse.list != null && articlesResponse.list.get(0) != null)
			getArticlesNewService(getArticlesTitleRequest(
					categoryDetails.getFormId(), "", 1, 0,
					articlesResponse.lastItemId), NewArticlesPosition.After,
					false);
	}
	
	public void releaseListView() {
		// Called at the start of every response so the refresh header closes whatever the outcome.
		grid.onRefreshComplete();
		grid.setLastUpdatedLabel("");
	}

}
