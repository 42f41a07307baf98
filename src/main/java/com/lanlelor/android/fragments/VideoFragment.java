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
import com.lanlelor.android.adapters.VideoListingAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.VimeoActivity;
import com.lanlelor.android.mpnewstemplate.YoutubeActivity;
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

public class VideoFragment extends GeneralFragment {

	// views
	private PullToRefreshListView list;
	public VideoListingAdapter articlesAdapter;

	// state
	private boolean enableLoadMore = false;
	private int oldState = 0;
	
	// complex objects
	private MpCategory categoryDetails;
	private ArticleResponseObject articlesResponse;
	private ViewGroup currenRectAd;
	
	public boolean disableRectAdLoad = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get the category details
		categoryDetails = getArguments().getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);

		// create the articles response object
		articlesResponse = new ArticleResponseObject();
	}
	
	/**
	 * IsLoadMore is 1 only when older items are paged in; LastItemId and StartingItemId are 0 for
	 * a first page.
	 */
	public ArticleTitleRequest getArticlesTitleRequest(int formId, String searchText, int isLoadMore, int lastItemId, int startingItemId) {
		ArticleTitleRequest articlesTitleRequest = new ArticleTitleRequest();
		articlesTitleRequest.FormId = formId;
		articlesTitleRequest.GUID = getString(R.string.app_guid);
		articlesTitleRequest.SearchText = searchText;
		articlesTitleRequest.IsLoadMore = isLoadMore;
		articlesTitleRequest.LastItemId = lastItemId;
		articlesTitleRequest.StartingItemId = startingItemId;
		articlesTitleRequest.LanguageId = MyUtility.getLanguageId();
		return articlesTitleRequest;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate the basic container
		ViewGroup rootViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_category, container,false);

		// print the log
		Log.i("", "the fragment is created " + categoryDetails.getFormName());
		// instantiate the complex views
		list = (PullToRefreshListView) rootViewGroup.findViewById(R.id.article_listing_fragment_list_view);
		// A view made again for this fragment (its pager page detached and attached) shows the
		// adapter it had; articlesReceived only updates an existing adapter.
		if (articlesAdapter != null) {
			list.setAdapter(articlesAdapter);
		}

		int paddingInDp = (int) getResources().getDimension(R.dimen.category_fragment_article_listing_list_clip_margin) ;
		list.getRefreshableView().setPadding(0,0,0,paddingInDp);

		// Lets rows scroll through the bottom padding instead of being clipped at it, so the last
		// row can rise above the margin.
		list.getRefreshableView().setClipToPadding(false);
		// set the listeners
		setListViewListeners();
		// call to initialize the views
		initializeViews(rootViewGroup);

		// get the articles
		getArticlesNewService(getArticlesTitleRequest(categoryDetails.getFormId(), "", 0, 0, 0),NewArticlesPosition.Normal, true);

		return rootViewGroup;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MPADRect.destroyAd();
			// This can run before onCreateView has created the list, so the ad container is handed
			// to the activity only once the view exists.
			if(list!=null && list.getRefreshableView()!=null){
				((DrawerLayoutActivity) getActivity()).setCurrentRectView(currenRectAd);
				// Asks for a rectangle ad only if an ad row is already on screen. With first 2 and
				// last 6, visibleCount is 5.
				loadRectAd(list.getRefreshableView().getFirstVisiblePosition(),list.getRefreshableView().getLastVisiblePosition());
			}
		}
	}

	/**
	 * This notifies the data set change to the adapter
	 */
	public void notifyDataSetChange() {
		if (articlesAdapter != null) {
			articlesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void articlesReceived(NewArticlesPosition asyncArticlePosition, Object... output) {
		// release the list view as the refresh has been completed
		releaseListView();

		// check the status code
		try {
			Log.i("", "the response of the new articles: " + ((ResponseData) output[0]).output);
			// check the status code
			if (((ResponseData) output[0]).responseCode == HttpURLConnection.HTTP_OK) {
				// parse the service
				articlesResponse = MyJsonParser.parseArticlesNewService(new JSONObject(((ResponseData) output[0]).output),articlesResponse,asyncArticlePosition, true);
				if (articlesResponse.HasMoreItems == 1) {
					enableLoadMore = true;
				} else {
					enableLoadMore = false;
				}

				// check if the adapter is null
				if (articlesAdapter == null) {
					// create the array list for the adapter
					ArrayList arrayListAdapter = new ArrayList();
					// put all items in the array list
					for (int i = 0; i < articlesResponse.list.size(); i++) {
						arrayListAdapter.add(articlesResponse.list.get(i));
					}
					// instantiate the adapter and set the new adapter
					articlesAdapter = new VideoListingAdapter(getActivity(),arrayListAdapter);
					list.setAdapter(articlesAdapter);
				} else {
					// create the array list for the adapter
					ArrayList arrayListAdapter = new ArrayList();
					// put all items in the array list
					for (int i = 0; i < articlesResponse.list.size(); i++) {
						arrayListAdapter.add(articlesResponse.list.get(i));
					}
					articlesAdapter.setArrayList(arrayListAdapter);
					MPADRect.destroyAd();
					articlesAdapter.notifyDataSetChanged();
				}
			} else if(((ResponseData) output[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE){
				MyUtility.showNoInternetPopup(((GeneralActivity)getActivity()).noInternetDialog, getActivity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * This method sets the listeners of the list view and performs the
	 * respective action on each case
	 */
	public void setListViewListeners() {
		// set the on pull event listener
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
									com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
									PullToRefreshBase.Mode direction) {
				// set the pull labels
				list.setPullLabel(getString(R.string.pull_down_to_refresh));
				list.setReleaseLabel(getString(R.string.release_to_refresh));
				// Labels are set again on every pull event, and the last-updated text stays empty
				// until onRefresh sets it to loading.
				list.setLastUpdatedLabel("");
			}
		});

		// set the pull down to refresh listener to the list view
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// set the loading label
				list.setLastUpdatedLabel(getString(R.string.loading));
				getLatestArticles(false);
			}
		});

		// set the item click listener so that we can do the required action
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// check if the section is free of help
				if (MyUtility.getSectionHelp()) {
					// check the id of the item clicked
					if (articlesAdapter.getItemId(position - 1) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
						// youtube activity
						Intent intent = null;
						if(MyUtility.isYoutube(articlesResponse.list.get(position-1).RSSGuid)) {
							intent = new Intent(getActivity(), YoutubeActivity.class);
							intent.putExtra(Constants.IS_FROM_VIDEO_CATEGORY, true);
						}else if(articlesResponse.list.get(position-1).RSSGuid.contains("vimeo.com")){
							intent = new Intent(getActivity(), VimeoActivity.class);
							intent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, categoryDetails.getFormName());
						}
						if(intent!=null) {
							intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, categoryDetails.getFormTypeId());
							intent.putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, articlesResponse.list.get(position - 1));
							intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, categoryDetails.getFormName());
							startActivity(intent);
						}
					}
				}
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// with every state, we will check if we need to load more
				// articles
				final int lastItem = firstVisibleItem + visibleItemCount;
				if(isRectangleAdOnScreen(firstVisibleItem,visibleItemCount)){
					disableRectAdLoad = false;
				}else {
					disableRectAdLoad = true;
					// Resets the ad row only when the adapter has an ad placed, that is
					// currentAdPosition is not 0.
					if(articlesAdapter != null && articlesAdapter.currentAdPosition != 0)
						articlesAdapter.resetAdLayout();
				}
				// Only the fragment of the current tab hides or shows the banner; INVISIBLE keeps
				// its space so the layout does not move.
				if(GeneralActivity.showHideRectAndBannerInArticleListing && ((DrawerLayoutActivity)getActivity()).currentTabPosition == position){
					boolean isRect = isRectangleAdOnScreen(firstVisibleItem,visibleItemCount);
					if(isRect){
						if(bannerAdLayout.getVisibility() == View.VISIBLE) bannerAdLayout.setVisibility(View.INVISIBLE);
					}else{
						if(bannerAdLayout.getVisibility() != View.VISIBLE) bannerAdLayout.setVisibility(View.VISIBLE);
					}
				}
				// Are we reaching the end of the current list?
				if ( (lastItem >= totalItemCount-MyUtility.getLoadMoreBeforeLast()) && (totalItemCount-MyUtility.getLoadMoreBeforeLast())>=0 && MyUtility.isNetworkAvailable(getActivity())) {
					// yes, we are reaching the last item.. check if we need to load or not
					if(enableLoadMore) {
						// disable the load more till the articles are received
						enableLoadMore = false;
						// get the previous articles from service
						getPreviousArticles();
					}
				}
			}
		});
	}

	public void setCurrenRectAd(ViewGroup currenRectAd) {
		this.currenRectAd = currenRectAd;
	}

	private void loadRectAd(int firstVisibleItem,int lastVisibleItem) {
		// Last minus first plus one, since both positions are inclusive.
		int visibleCount = lastVisibleItem-firstVisibleItem+1;
		if(isRectangleAdOnScreen(firstVisibleItem,visibleCount)){
			((DrawerLayoutActivity)getActivity()).requestRectAd("user visible");
		}
	}

	private boolean isRectangleAdOnScreen(int firstVisibleItem, int visibleItemCount) {
		Log.i("", "the rectangle is:  " + categoryDetails.getFormId() +" " + firstVisibleItem + " " + visibleItemCount);
		if(articlesAdapter!=null&& articlesAdapter.articles!=null) {
			// Because of the same one-row offset, index firstVisibleItem - 1 is the first visible
			// article; the check is skipped at 0 so the index never becomes -1.
			if(firstVisibleItem!=0 && articlesAdapter.articles.get(firstVisibleItem - 1).categoryId== MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()){
				return true;
			}
			// Scans up to firstVisibleItem + visibleItemCount - 2. With first 3 and count 4,
			// indexes 2 to 5 are checked. An index past the end of the list ends the scan with
			// false.
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount - 1; i++) {
				if(i>=articlesAdapter.articles.size()) return false;
				if (articlesAdapter.articles.get(i).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method fetches the latest articles from the service
	 */
	@Override
	public void getLatestArticles(boolean isAutoRefresh) {
		super.getLatestArticles(isAutoRefresh);
		// make the service request for fetching newer articles
		if (articlesResponse.list != null && !articlesResponse.list.isEmpty() && articlesResponse.list.get(0) != null) {
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(),
							"",
							0,
							articlesResponse.lastItemId,
							Integer.parseInt(articlesResponse.list.get(0).ContentItemId)),
					NewArticlesPosition.Before, isAutoRefresh);
		} else {
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(),
							"",
							0,
							0,
							0),
					NewArticlesPosition.Normal, isAutoRefresh);
		}
	}

	/**
	 * This makes the service to fetch the previous articles
	 */
	public void getPreviousArticles() {
		if (articlesResponse.list != null && !articlesResponse.list.isEmpty() && articlesResponse.list.get(0) != null) {
			// The guard makes the list non-empty, so this drops the last entry without an index of
			// -1; the older page is then requested after lastItemId.
			articlesResponse.list.remove(articlesResponse.list.size()-1);
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(),
							"",
							1,
							0,
							articlesResponse.lastItemId),
					NewArticlesPosition.After, false);
		}
	}

	/**
	 * This releases the list view once the service response is received
	 */
	public void releaseListView() {
		list.onRefreshComplete();
		list.setLastUpdatedLabel("");
	}
}
