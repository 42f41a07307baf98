/*
 * Runs a search and shows the matching articles in a pull-to-refresh list. onCreate reads the
 * category and the search text from the fragment arguments, and onCreateView uses them to send the
 * first request. The response comes back through articlesReceived, which parses it into
 * articlesResponse and hands a copy of its list to the adapter. Scroll events read the adapter's
 * articles to find whether an advertisement row is visible, and switch the banner ad to match. A
 * tap on a normal article opens the details screen with the full original list.
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.adapters.SearchListingAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.SearchActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends GeneralFragment
{
	// ################### Class Members ###################

	private MpCategory					categoryDetails;
	/**
	 * Holds every parsed page so far; the parser receives it and returns the merged result, so it
	 * must be created in onCreate before any response arrives.
	 */
	private ArticleResponseObject		articlesResponse;
	private PullToRefreshListView		list;
	public SearchListingAdapter			articlesAdapter;
	/**
	 * Set only by articlesReceived when the server reports more items, and cleared by onScroll
	 * once the user reaches the end zone.
	 */
	private boolean						enableLoadMore	= false;
	private String						searchText;
	private ViewGroup					currenRectAd;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// The adapter is null until the first response, so a fragment shown before then has
		// nothing to redraw.
		if (isVisibleToUser)
		{
			if (articlesAdapter != null)
			{
				articlesAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// onCreateView reads categoryDetails and searchText, so both must be set here first.
		categoryDetails = arguments.getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
		articlesResponse = new ArticleResponseObject();
		searchText = arguments.getString(Constants.SEARCH_TEXT_EXTRA_ID);
	}

	@Override
	public void articlesReceived(NewArticlesPosition articlePosition, Object... params)
	{
		/***
		 * complete the pull to refresh state after receiving the response
		 */
		releaseListView();
		// Only params[0] is read, and it must be a ResponseData; any other type makes the cast
		// throw ClassCastException, which neither catch below handles.
		try
		{
			Log.i("", "the response of the new articles: " + ((ResponseData) params[0]).output);
			if (((ResponseData) params[0]).responseCode == HttpURLConnection.HTTP_OK)
			{
				articlesResponse = MyJsonParser.parseArticlesNewService(new JSONObject(((ResponseData) params[0]).output),
						articlesResponse, articlePosition, true);
				// Any HasMoreItems other than 1, such as 0 or 2, turns load more off.
				Log.i("", "the has more items value is: " + articlesResponse.HasMoreItems);
				/**
				 * check load more value to load more items while scrolling
				 * down.
				 */
				if (articlesResponse.HasMoreItems == 1)
				{
					enableLoadMore = true;
				}
				else
				{
					enableLoadMore = false;
				}
				/**
				 * if the adapter is null that means that the first request is
				 * called here we create the new adapter
				 */
				if (articlesAdapter == null)
				{
					/**
					 * the adapter gets a copy of the response list
					 */
					ArrayList newArrayList = new ArrayList();
					// The first response builds the adapter and attaches it to the list; later
					// responses reuse it through setArrayList below.
					for (int i = 0; i < articlesResponse.list.size(); i++)
					{
						newArrayList.add(articlesResponse.list.get(i));
					}
					articlesAdapter = new SearchListingAdapter(getActivity(), newArrayList);
					list.setAdapter(articlesAdapter);

				}
				else
				// if the adapter is not null that means that we received one of
				// the other requests.
				{

					/**
					 * the adapter gets a copy of the response list
					 */
					ArrayList newArrayList = new ArrayList();
					for (int i = 0; i < articlesResponse.list.size(); i++)
					{
						newArrayList.add(articlesResponse.list.get(i));
					}
					articlesAdapter.setArrayList(newArrayList);

					// The rectangle ad is destroyed before notifyDataSetChanged redraws the rows
					// from the new list.
					MPADRect.destroyAd();
					articlesAdapter.notifyDataSetChanged();
				}
			}
			else if (((ResponseData) params[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE)
			{
				// Any other response code leaves the list and enableLoadMore unchanged.
				MyUtility.showNoInternetPopup(((GeneralActivity) getActivity()).noInternetDialog, getActivity());
			}
		}
		catch (JSONException e)
		{
			// A parse or null failure only logs; the refresh state has already been released at
			// the top.
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the request body for the article service; GUID comes from resources and LanguageId
	 * from the current app language, so callers pass only the search paging values.
	 */
	public ArticleTitleRequest getArticlesTitleRequest(int FormId, String searchText, int IsLoadMore, int LastItemId, int StartingItemId)
	{
		ArticleTitleRequest request = new ArticleTitleRequest();
		request.FormId = FormId;
		request.GUID = getString(R.string.app_guid);
		request.SearchText = searchText;
		request.IsLoadMore = IsLoadMore;
		request.LastItemId = LastItemId;
		request.StartingItemId = StartingItemId;
		request.LanguageId = MyUtility.getLanguageId();
		return request;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_category, container, false);
		Log.i("", "the fragment is created " + categoryDetails.getFormName());
		list = (PullToRefreshListView) view.findViewById(R.id.article_listing_fragment_list_view);
		// A bottom padding with clipToPadding off lets the last rows scroll up through the padded
		// area instead of being cut off at it.
		list.getRefreshableView().setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.category_fragment_article_listing_list_clip_margin));
		list.getRefreshableView().setClipToPadding(false);
		setListViewListeners();
		initializeViews(view);
		try
		{
			// The first request sends the text URL-encoded as UTF-8, with IsLoadMore, LastItemId
			// and StartingItemId all 0. If encoding fails, no request is sent and the list stays
			// empty.
			getArticlesNewService(getArticlesTitleRequest(categoryDetails.getFormId(),
					URLEncoder.encode(searchText, "utf-8"), 0, 0, 0), NewArticlesPosition.Normal, true);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return view;
	}

	public void setListViewListeners()
	{
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>()
		{

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
			{
				// The "last updated" label is cleared on each pull so no time text is shown.
				list.setLastUpdatedLabel("");
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A pull only ends the refresh state; it sends no new request.
				releaseListView();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List positions run one ahead of adapter positions, so list position 1 is adapter
				// item 0.
				int normalizedPosition = position - 1;
				if (articlesAdapter.getItemId(normalizedPosition) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID)
				{
					Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
					// The details screen gets the whole original list plus the tapped article's
					// own position field, not the list index.
					intent.putParcelableArrayListExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, articlesResponse.originalList);
					intent.putExtra(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID, articlesResponse.list.get(normalizedPosition).position);
					startActivity(intent);

				}
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				final int lastItem = firstVisibleItem + visibleItemCount;
				// ################### Rect Check on Screen Task
				// ###################
				if (!isRectangleAdOnScreen(firstVisibleItem, visibleItemCount) && articlesAdapter != null && articlesAdapter.currentAdPosition != 0)
				{
					articlesAdapter.resetAdLayout();
				}
				GeneralActivity generalActivity = (GeneralActivity) getActivity();
				// The banner is hidden while the rectangle ad is on screen and shown again once it
				// leaves, but only when the activity enables this.
				if (generalActivity.showHideRectAndBannerInArticleListing)
				{
					if (isRectangleAdOnScreen(firstVisibleItem, visibleItemCount))
					{
						if (bannerAdLayout.getVisibility() == View.VISIBLE)
						{
							bannerAdLayout.setVisibility(View.INVISIBLE);
						}

					}
					else
					{
						if (bannerAdLayout.getVisibility() != View.VISIBLE)
						{
							bannerAdLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// ################## Load More Items Task ###################
				if (lastItem >= totalItemCount - MyUtility.getLoadMoreBeforeLast() && totalItemCount - MyUtility.getLoadMoreBeforeLast() >= 0
						&& enableLoadMore)
				{
					enableLoadMore = false;
				}
			}

		});
	}

	/**
	 * Stores a view group that the other code in this class never reads.
	 */
	public void setCurrenRectAd(ViewGroup currenRectAd)
	{
		this.currenRectAd = currenRectAd;
	}

	/**
	 * Turns a first and last index into a count. For 2 to 5 this gives 4, then the activity is
	 * asked for a rectangle ad only if one is on screen.
	 */
	private void loadRectAd(int firstVisibleItem, int lastVisibleItem)
	{
		int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
		boolean isRectangle = isRectangleAdOnScreen(firstVisibleItem, visibleItemCount);
		if (isRectangle)
		{
			((SearchActivity) getActivity()).requestRectAd();
		}
	}

	/**
	 * Returns true when an advertisement row sits just before the first visible index or inside
	 * the scanned range. For first 3 and count 4, it checks articles[2] and then indexes 3 to 5,
	 * since the loop stops at first + count - 1. An index past the end returns false.
	 */
	private boolean isRectangleAdOnScreen(int firstVisibleItem, int visibleItemCount)
	{
		Log.i("", "the rectangle is:  " + categoryDetails.getFormId() + " " + firstVisibleItem + " " + visibleItemCount);
		if (articlesAdapter != null && articlesAdapter.articles != null)
		{
			if (firstVisibleItem != 0)
			{
				if (articlesAdapter.articles.get(firstVisibleItem - 1).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue())
				{
					return true;
				}
			}

			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount - 1; i++)
			{
				if (i >= articlesAdapter.articles.size())
				{
					return false;
				}
				if (articlesAdapter.articles.get(i).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Called on every response and on every pull, so the spinner never stays on.
	 */
	public void releaseListView()
	{
		list.onRefreshComplete();
		list.setLastUpdatedLabel("");
	}
}
