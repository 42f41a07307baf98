/*
 * Shows a pull-to-refresh list of resources downloaded from the service, filters it live from a
 * search box, and opens a details screen for the tapped resource. Each onResume downloads the page
 * again through getPageInfo. Its callback parses a successful response into a new ResourceAdapter,
 * shows the no-internet popup for that response code, and always ends the refresh state through
 * releaseListView. initializeViews runs in onCreateView and creates the loader, so it must run
 * before the onResume call to getPageInfo(true).
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.adapters.ResourceAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpResource;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.ResourceDetailsActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppResourceCategoryFragment extends GeneralFragment{

	private PullToRefreshListView list;
	private List<MpResource> resourceList;
	private EditText searchBox;
	private ServiceManager service;
	/**
	 * Null until the first successful download, which is why the search watcher checks it before
	 * filtering.
	 */
	private ResourceAdapter resourceAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GeneralFragment keeps its own ServiceManager private, so this fragment makes a separate
		// one for getAppFeedResource.
		service = new ServiceManager(getActivity(), true);
		//show the banner ad layout if it is present
		if(bannerAdLayout != null)
			bannerAdLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_resource_category, container, false);
		// If the lookup in GeneralFragment.onCreate found no ad layout, it is retried here against
		// the activity's ad layout id.
		if(bannerAdLayout == null)
			bannerAdLayout = (ViewGroup)getActivity().findViewById(((GeneralActivity)getActivity()).getAdLayoutId());
		//show the banner ad layout if it is present
		if(bannerAdLayout != null)
			bannerAdLayout.setVisibility(View.VISIBLE);
		
		list = (PullToRefreshListView)rootView.findViewById(R.id.resource_category_list_view);
		
		//upading the listview padding for the banner ad
		list.getRefreshableView().setPadding(0,
				0,
				0,
				(int) getResources().getDimension(R.dimen.category_fragment_article_listing_list_clip_margin));
		// Bottom padding together with clipToPadding(false) lets rows scroll through the padded
		// area, so the last item can be brought up above the banner ad.
		list.getRefreshableView().setClipToPadding(false);

		//search box to search from the resources
		searchBox = (EditText)rootView.findViewById(R.id.resource_search_box);
		searchBox.setHint(getActivity().getString(R.string.drawer_search_box_text));
		initializeSearchBox();
		setListViewListeners();

		initializeViews(rootView);
		return rootView;
	}
	
	/**
	 * this methods is for downloading the latest page for the 
	 * resources
	 */
	public void getPageInfo(final boolean showLoader){
		// Clearing the text fires the watcher, which resets the filter on the current adapter; any
		// search typed before a reload is dropped.
		searchBox.setText("");
		if(showLoader)
			showLoader();
		
		service.getAppFeedResource(new CallBack() {
			
			@Override
			public void run(Object... params) {
				
				Log.i("", "the value is: bla: " + ((ResponseData)params[0]).output);
				if(showLoader)
					removeLoader();
				
				//checking the response type
				if(((ResponseData)params[0]).responseCode == HttpURLConnection.HTTP_OK){
					//parsing the response & showing it on the screen
					try {
						// If parsing throws, only the stack trace is printed and the previous
						// adapter stays on screen.
						resourceList = MyJsonParser.parseResources(new JSONObject(((ResponseData)params[0]).output));
						resourceAdapter = new ResourceAdapter(resourceList);
						list.setAdapter(resourceAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else if(((ResponseData)params[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE){
					//no internet connection error
					MyUtility.showNoInternetPopup(((GeneralActivity)getActivity()).noInternetDialog, getActivity());
				}

				// Runs for every response code, so a pull-to-refresh ends even after an error or a
				// no-internet response.
				releaseListView();
			}
		});
	}
	
	/**
	 * initialize the search box and checking the change text listener correctly 
	 */
	public void initializeSearchBox(){
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text typed before the first successful download is ignored; later adapters start
				// unfiltered because getPageInfo clears the box.
				if(resourceAdapter != null)
					resourceAdapter.getFilter().filter(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * set listview listeners and navigating to the resource details
	 */
	public void setListViewListeners(){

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
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// No full-screen loader here, since the pull header already shows progress; the
				// loading label set next is cleared by releaseListView in the callback.
				getPageInfo(false);	
				list.setLastUpdatedLabel(getString(R.string.loading));

			}
		});

		//single click listener for the list view
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(getActivity(), ResourceDetailsActivity.class);
				// The click position counts one leading row ahead of the first resource, so
				// position-1 indexes the adapter's links; tapping position 3 opens links entry 2.
				i.putExtra(Constants.RESOURCE_DETAILS_URL_EXTRA_ID, resourceAdapter.links.get(position-1).FeedURL);
				i.putExtra(Constants.RESOURCE_DETAILS_TITLE_EXTRA_ID, resourceAdapter.links.get(position-1).SourceName);
				startActivity(i);

			}
		});
	}
	
	public void releaseListView(){
		list.onRefreshComplete();
		list.setLastUpdatedLabel("");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Downloads again on every resume, including the return from ResourceDetailsActivity.
		getPageInfo(true);
	}
}
