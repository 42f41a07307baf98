/*
 * Lists one category's articles in a pull-to-refresh list, with paging, rectangle ads and banner
 * ads. onCreate reads the category from the fragment arguments. onCreateView sends the first
 * request through GeneralFragment.getArticlesNewService, and every response comes back through
 * articlesReceived, which merges it into articlesResponse and builds or refills articlesAdapter.
 * Pull-to-refresh asks for newer articles (Before) and scrolling near the end asks for the next
 * page (After), gated by enableLoadMore, which only a successful response sets again. The scroll
 * listener and setUserVisibleHint check whether an advertisement row is visible, either to request
 * a rectangle ad or to hide or show the banner.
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
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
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

public class CategoryFragment extends GeneralFragment{

	private PullToRefreshListView list;
	private MpCategory categoryDetails;
	/**
	 * Carries state across responses: each parse receives it and returns it, and its list,
	 * originalList and lastItemId feed later requests and item clicks.
	 */
	private ArticleResponseObject articlesResponse;
	public ArticleListingAdapter articlesAdapter;
	/**
	 * Starts false, so no paging happens before the first response; it is set from HasMoreItems
	 * and cleared before each page request.
	 */
	private boolean enableLoadMore = false;
	private int oldState = 0;
	/**
	 * Written by the scroll listener: false while an advertisement row is on screen, true
	 * otherwise.
	 */
	public boolean disableRectAdLoad = true;
	private ViewGroup currenRectAd; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Assumes the arguments exist and carry the category; nothing checks for null here.
		categoryDetails = bundle.getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
		articlesResponse = new ArticleResponseObject();
	}
	
	/**
	 * this is being changed every time we think that the fragment is visible to user or not
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		Log.i("", "the fragment is visible to user "+ isVisibleToUser);
		
		// The hint can arrive before onCreateView, when list is still null. On becoming visible,
		// the shared rectangle ad is destroyed, the activity is handed this fragment's ad view,
		// and a new ad is requested only if an advertisement row is visible.
		if(isVisibleToUser){
			//nullify the ad
			MPADRect.destroyAd();
			if(list != null && list.getRefreshableView() != null){
				((DrawerLayoutActivity)getActivity()).setCurrentRectView(currenRectAd);
				//try to show ad on this fragment
				loadRectAd(list.getRefreshableView().getFirstVisiblePosition(), list.getRefreshableView().getLastVisiblePosition());
			}
		}
	}
	
	/**
	 * notifying the adapter with the new data
	 */
	public void notifyDataSetChange(){
		if(articlesAdapter != null)
			articlesAdapter.notifyDataSetChanged();
	}

	@Override
	public void articlesReceived(NewArticlesPosition position,
			Object... params) {
		// Called first, so the pull indicator stops whatever the response turns out to be.
		releaseListView();
		try{
			Log.i("", "the response of the new articles: " + ((ResponseData)params[0]).output);
			if(((ResponseData)params[0]).responseCode == HttpURLConnection.HTTP_OK){
				articlesResponse = MyJsonParser.parseArticlesNewService(new JSONObject(((ResponseData)params[0]).output), articlesResponse, position, true);
				Log.i("", "the has more items value is: " + articlesResponse.HasMoreItems);
				
				// Any value other than 1 stops paging until the next successful response.
				if(articlesResponse.HasMoreItems == 1)
					enableLoadMore = true;
				else
					enableLoadMore = false;
				
				if(articlesAdapter == null){
					// The adapter gets its own list of the same entries, so later changes to
					// articlesResponse.list reach it only through setArrayList.
					final ArrayList articles = new ArrayList();
					for(int index = 0; index < articlesResponse.list.size(); index++)
						articles.add(articlesResponse.list.get(index));

					articlesAdapter = new ArticleListingAdapter(getActivity(), articles);
					list.setAdapter(articlesAdapter);
				}else{
					final ArrayList articles = new ArrayList();
					for(int index = 0; index < articlesResponse.list.size(); index++)
						articles.add(articlesResponse.list.get(index));

					articlesAdapter.setArrayList(articles);
					//nullify the ad
					MPADRect.destroyAd();
					
					articlesAdapter.notifyDataSetChanged();
				}
			}else if(((ResponseData)params[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE){
				//no internet connection error
				MyUtility.showNoInternetPopup(((GeneralActivity)getActivity()).noInternetDialog, getActivity());
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * For a fresh load, lastItemId and startingItemId are 0; isLoadMore is 1 only for paging
	 * requests.
	 */
	public ArticleTitleRequest getArticlesTitleRequest(int categoryId, String searchKeyword, int isLoadMore, int lastItemId, int startingItemId){
		ArticleTitleRequest request = new ArticleTitleRequest();
		request.FormId = categoryId;
		request.GUID = getString(R.string.app_guid);
		request.SearchText = searchKeyword;
		request.IsLoadMore = isLoadMore;
		request.LastItemId = lastItemId;
		request.StartingItemId = startingItemId;
		request.LanguageId = MyUtility.getLanguageId();
		return request;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_category, container, false);
		Log.i("", "the fragment is created " + categoryDetails.getFormName());
		list = (PullToRefreshListView)rootView.findViewById(R.id.article_listing_fragment_list_view);
		// A view made again for this fragment (its pager page detached and attached) shows the
		// adapter it had; articlesReceived only updates an existing adapter.
		if(articlesAdapter != null)
			list.setAdapter(articlesAdapter);
		
		//upading the listview padding for the banner ad
		list.getRefreshableView().setPadding(0,
				0,
				0,
				(int) getResources().getDimension(R.dimen.category_fragment_article_listing_list_clip_margin));
		list.getRefreshableView().setClipToPadding(false);
		
		setListViewListeners();

		initializeViews(rootView);
		
		// Runs each time the view is created, as a Normal request with the loader shown;
		// GeneralFragment ignores it while another request is still running.
		getArticlesNewService(getArticlesTitleRequest(categoryDetails.getFormId(), "", 0, 0, 0), NewArticlesPosition.Normal, true);
		
		return rootView;
	}
	
	/**
	 * set listview listeners and navigating to the next article
	 */
	public void setListViewListeners(){

		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

				list.setLastUpdatedLabel("");
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getLatestArticles(false);	
			}
		});

		//single click listener for the list view
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				//making sure user can only click on the normal articles
				if(MyUtility.getSectionHelp() && articlesAdapter.getItemId(position-1) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID){

					Intent i = new Intent(getActivity(), ArticleDetailsActivity.class);
					i.putParcelableArrayListExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, articlesResponse.originalList);
					i.putExtra(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID, articlesResponse.list.get(position-1).position);
					i.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, categoryDetails.getFormName());
					i.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, categoryDetails.getFormTypeId());
					startActivity(i);
				}
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// One past the last visible row; with firstVisibleItem 15 and 5 rows visible, this
				// is 20.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				
				//checking which one is in the screen, banner ad or rect ad
				if(!isRectangleAdOnScreen(firstVisibleItem, visibleItemCount)){
					//the rectangle ad is not on the screen
					disableRectAdLoad = true;
					Log.i("", "the status of ad load is: " + disableRectAdLoad);

					//here we should be resetting the ad if it is floating on this current screen
					if(articlesAdapter != null && articlesAdapter.currentAdPosition != 0)
						articlesAdapter.resetAdLayout();
				}else{
					//disable rect ad load
					disableRectAdLoad = false;
				}
				
				GeneralActivity generalActivity = (GeneralActivity) CategoryFragment.this.getActivity();
				// The banner is toggled only by the fragment whose position equals the activity's
				// currentTabPosition, so neighbouring pager pages cannot change it; bannerAdLayout
				// is used here without a null check.
				if(GeneralActivity.showHideRectAndBannerInArticleListing && ((DrawerLayoutActivity)CategoryFragment.this.getActivity()).currentTabPosition == CategoryFragment.this.position){

					if(isRectangleAdOnScreen(firstVisibleItem, visibleItemCount)){
						//hide the banner ad
						if(bannerAdLayout.getVisibility() == View.VISIBLE)
							bannerAdLayout.setVisibility(View.INVISIBLE);
					}else{
						if(bannerAdLayout.getVisibility() != View.VISIBLE)
							bannerAdLayout.setVisibility(View.VISIBLE);
					}
				}
				
				//paging loader
				if((lastInScreen >= totalItemCount - MyUtility.getLoadMoreBeforeLast()) && 
						totalItemCount - MyUtility.getLoadMoreBeforeLast() >= 0 && MyUtility.isNetworkAvailable(getActivity()) && enableLoadMore){
					// Cleared before the request so the following scroll callbacks do not send
					// duplicates; articlesReceived re-enables it only when HasMoreItems is 1.
					enableLoadMore = false;
					getPreviousArticles();
				}
			}
		});
	}
	
	public void setCurrenRectAd(ViewGroup currenRectAd){
		this.currenRectAd = currenRectAd;
	}
	
	private void loadRectAd(int firstPosition, int lastPosition){
		
		//checking if a rectangle ad is on the screen
		if(isRectangleAdOnScreen(firstPosition, lastPosition-firstPosition + 1)){
			((DrawerLayoutActivity)getActivity()).requestRectAd("user visible");
		}
	}
	
	/**
	 * Adapter index i appears at list position i+1, so visible positions first to first+count-1
	 * map to indices first-1 to first+count-2. The special case checks first-1 (skipped when first
	 * is 0, the leading row), and the loop checks the rest. For example, first 3 with count 4
	 * checks index 2, then 3, 4 and 5; running past the end of articles returns false.
	 */
	private boolean isRectangleAdOnScreen(int firstVisibleItem, int visibleItemCount){
		Log.i("", "the rectangle is:  " + categoryDetails.getFormId() + " " + firstVisibleItem + " " + visibleItemCount);
		//this is based on the current screen 
		if(articlesAdapter != null && articlesAdapter.articles != null){

			//special case, like first one is advertisement
			if(firstVisibleItem != 0 && articlesAdapter.articles.get(firstVisibleItem-1).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()){
				return true;
			}else{
				int currentPosition = firstVisibleItem;
				
				while(currentPosition < firstVisibleItem + visibleItemCount-1){
					
					if(currentPosition >= articlesAdapter.articles.size())
						return false;
					
					if(articlesAdapter.articles.get(currentPosition).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()){
						return true;
					}
					
					currentPosition++;
				}
				return false;
			}
			
		}else
			return false;
	}

	
	@Override
	public void getLatestArticles(boolean showLoader) {
		super.getLatestArticles(showLoader);
		// With a first article present, asks only for newer ones: StartingItemId is that article's
		// ContentItemId and the response is merged as Before. Otherwise the whole category is
		// reloaded as Normal.
		if(articlesResponse.list != null && articlesResponse.list.get(0) != null)
			getArticlesNewService(getArticlesTitleRequest(categoryDetails.getFormId(), "", 0, articlesResponse.lastItemId, Integer.parseInt(articlesResponse.list.get(0).ContentItemId)), NewArticlesPosition.Before, showLoader);
		else{
			Log.i("", "getting the articles from here: " + categoryDetails.getFormId());
			getArticlesNewService(getArticlesTitleRequest(categoryDetails.getFormId(), "", 0, 0, 0), NewArticlesPosition.Normal, showLoader);
		}
	}
	
	public void getPreviousArticles(){
		if(articlesResponse.list != null && articlesResponse.list.get(0) != null){
			//removing the last item before loading the next page
			articlesResponse.list.remove(articlesResponse.list.size() - 1);
			getArticlesNewService(getArticlesTitleRequest(categoryDetails.getFormId(), "", 1, 0, articlesResponse.lastItemId), NewArticlesPosition.After, false);
		}
	}
	
	public void releaseListView(){
		// Also called at the start of articlesReceived, so every response ends the pull-to-refresh
		// state.
		list.onRefreshComplete();
		list.setLastUpdatedLabel("");
	}
}
