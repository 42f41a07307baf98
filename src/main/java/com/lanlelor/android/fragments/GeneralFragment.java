package com.lanlelor.android.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.Log;

/**
 * Base for the listing fragments. It holds the tab position, the shared banner layout and the
 * loader, and it allows only one article request at a time.
 */
public abstract class GeneralFragment extends Fragment{

	protected int position;
	public long lastUpdated = 0;
	protected ViewGroup bannerAdLayout;
	private ServiceManager service;
	private Loader loader;
	private boolean isOperationRunning = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		// position stays 0 when there are no arguments.
		if(bundle != null)
			position = bundle.getInt(Constants.FRAGMENT_POSITION);
		
		service = new ServiceManager(getActivity(), true);
		// The host activity must be a GeneralActivity. The banner layout may still be null here.
		bannerAdLayout = (ViewGroup)getActivity().findViewById(((GeneralActivity)getActivity()).getAdLayoutId());
		lastUpdated = System.currentTimeMillis();
	}
	
	/**
	 * this methods is for the new service for pushing & pulling articles from the MP
	 */
	protected void getArticlesNewService(ArticleTitleRequest request, final NewArticlesPosition pos, final boolean showLoader){
		
		// A call made while a request is running is dropped, not queued.
		if(!isOperationRunning){
			isOperationRunning = true;
			//show loader
			if(showLoader)
				loader.showLoader();
			
			Log.i("", "the value data : " + request.LastItemId);
			String data = new Gson().toJson(request);
			service.getArticlesNewService(data, new CallBack() {
				
				@Override
				public void run(Object... params) {
					
					// Cleared before articlesReceived, so the subclass can start another request
					// from its handler, and that request's loader stays shown.
					isOperationRunning = false;
					lastUpdated = System.currentTimeMillis();
					//remove loader when data is received
					if(showLoader)
						loader.removeLoader();
					articlesReceived(pos, params);
				}
			});
		}
	}
	
	/**
	 * gettings the base response to the receiver
	 * @param pos
	 * @param params
	 */
	public void articlesReceived(NewArticlesPosition pos, Object... params){
	}
	
	/**
	 * Must run before any showLoader or removeLoader call, since the loader is only created here.
	 */
	public void initializeViews(View view){
		loader = new Loader();
		loader.initialize(getActivity(), view.findViewById(R.id.category_loader_view));
	}
	
	public void showLoader(){
		loader.showLoader();
	}
	
	public void removeLoader(){
		loader.removeLoader();
	}
	
	/**
	 * this method is for downloading the latest articles,
	 * subclasses override it
	 */
	public void getLatestArticles(boolean showLoader){
		
	}
}
