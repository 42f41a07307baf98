/*
 * A pager adapter variant whose pages carry only the Facebook article-details layout and a hidden
 * ad layout. getCount is fixed at 2, whatever the list holds. Each bind either inflates a page and
 * tags it with a holder, or reuses the tagged holder. Either way it then hides the ad layout. The
 * holder is kept in a field, so it always refers to the most recently bound page.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.synonix.pulldownpullup.PullDownPullUpView;
import com.synonix.pulldownpullup.PullDownPullUpViewBaseAdapter;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.ArticleItem;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.service.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleDetailsAdapterForFacebook extends
		PullDownPullUpViewBaseAdapter {
	private ServiceManager service;
	private ArrayList<MpArticle> articlesList;

	public ArticleDetailsAdapterForFacebook(Activity context,
			ArrayList<MpArticle> articlesList, boolean fromPush, MpPush push) {
		super(context, articlesList);
		this.articlesList = articlesList;
		service = new ServiceManager(context, true);
		this.fromPush = fromPush;
		pushObject = push;
	}

	private boolean fromPush;
	private MpPush pushObject;
	private HashMap<String, WebView> webViewMap = new HashMap<String, WebView>();
	private ArticlesDetailsHolder holder;

	/**
	 * Unlike the other adapter, this does not check aList for null, so a null list throws here.
	 */
	@Override
	public int getArrayListCount() {
		return aList.size();
	}

	/**
	 * Always two pages, even when getArrayListCount reports a different size.
	 */
	@Override
	public int getCount() {
		return 2;
	}
	@Override
	public View getView(View view, int position) {


		if (view == null) {
			view = getInflatedView(position);

			holder = new ArticlesDetailsHolder();

			holder.adLayout = (ViewGroup) view
					.findViewById(R.id.article_details_ad_layout);

			view.setTag(holder);

		} else
			holder = (ArticlesDetailsHolder) view.getTag();

		holder.adLayout.setVisibility(View.GONE);

		return view;
	}


	/**
	 * This version has no null check. A null or non-numeric id throws NumberFormatException.
	 */
	public ArticleItem getArticlesRequest(String articleId) {

		ArticleItem itemRequest = new ArticleItem();
		itemRequest.GUID = mContext.getString(R.string.app_guid);

		itemRequest.ContentItemId = (Integer.parseInt(articleId));

		return itemRequest;
	}

	/**
	 * Builds the page like the other adapter, but with the Facebook center layout and the top and
	 * bottom pull layouts left enabled.
	 */
	@Override
	public View getInflatedView(int position) {

		PullDownPullUpView scrollView = new PullDownPullUpView(mContext);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		viewList.add(scrollView);
		scrollView
				.setTopLayoutView(R.layout.widget_pull_down_pull_up_top_layout);
		scrollView
				.setBottomLayoutView(R.layout.widget_pull_down_pull_up_bottom_layout);
		scrollView.setCenterLayoutView(R.layout.widget_article_details_for_facebook);

		return scrollView;
	}

	/**
	 * A minimal holder whose only field is the ad container hidden on each bind.
	 */
	public class ArticlesDetailsHolder {

		public ViewGroup adLayout;
	}
}
