/*
 * Builds a pull control from the pull_control_structure layout: a scroll view wrapping top, center
 * and bottom linear layouts, into which callers inflate their own content. The top and bottom
 * layouts start at zero height, and the center layout is given a minimum height equal to this view
 * once it has been laid out. A touch listener on the scroll view drives the pull: when its top or
 * bottom hook fires, the registered listener is told, this whole view slides away by its parent's
 * height, and after the slide the released layout is collapsed, the listener notified and the
 * scroll position reset.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PullDownPullUpView extends RelativeLayout {

	private PullDownPullUpListener listener;
	
	private Context mContext;
	
	private LinearLayout topLayout;
	private MYScrollView scrollView;
	private LinearLayout centerLayout;
	private LinearLayout bottomLayout;
	
	public PullDownPullUpView(Context context,AttributeSet attributeSet) {
		super(context, attributeSet);
		this.mContext = context;
		// Runs here so the child layout fields are set before any setter or getter is called.
		this.initFromXml();
	}
	
	public PullDownPullUpView(Context context) {
		super(context);
		this.mContext = context;
		this.initFromXml();
	}
	
	public void initFromXml(){
		// Attaching to this view makes the structure its children, which is what lets the
		// findViewById calls below find them.
		LayoutInflater.from(this.mContext).inflate(R.layout.pull_control_structure, this,true);
		
		//get all the elements
		this.topLayout = (LinearLayout)this.findViewById(R.id.pull_control_top_layout);
		this.bottomLayout = (LinearLayout)this.findViewById(R.id.pull_control_bottom_layout);
		
		this.centerLayout = (LinearLayout)this.findViewById(R.id.pull_control_center_layout);
		
		this.scrollView = (MYScrollView)this.findViewById(R.id.pull_control_scroll);
		// Turns off the platform's over-scroll effect at the scroll view's edges.
		this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.scrollView.setScrollViewIsScrolledListener(new ScrollViewIsScrolled() {
			
			@Override
			public void scrollIsScrolled(int l, int t, int oldl, int oldt) {
			}
		});
		
		// Must follow the lookups above, since it reads and changes the top and bottom layouts'
		// params.
		this.resetHeightOfLayouts();
		
		this.setScrollListener();
	}
	
	/**
	 * Appends to whatever the top layout already holds, so calling it twice inflates the resource
	 * twice.
	 */
	public void setTopLayoutView(int resourceId){
		LayoutInflater.from(this.mContext).inflate(resourceId, this.topLayout,true);		
	}
	
	public void setBottomLayoutView(int resourceId){
		LayoutInflater.from(this.mContext).inflate(resourceId, this.bottomLayout,true);		
	}
	
	public void setCenterLayoutView(int resourceId){
		LayoutInflater.from(this.mContext).inflate(resourceId, this.centerLayout,true);	
	}
	
	public void setPullDownPullUpListener(PullDownPullUpListener listener){
		this.listener = listener;
	}
	
	public void setScrollListener(){
		
		// Both hooks below receive the layout being released and cast its params to
		// RelativeLayout.LayoutParams, so that layout must sit inside a RelativeLayout.
		this.scrollView.setOnTouchListener(new PullDownPullUpOnTouchListenerWithTranslation(this.mContext,this){

			@Override
			public void topLayoutIsReleased(
					final View layout) {
				if(listener!=null)
				listener.viewIsPulledDown();
				
				// The target is the parent's height, so with a parent 1200 px tall this view's y
				// moves to 1200 and it slides off downward.
				TranslateAnimation animation = new TranslateAnimation(PullDownPullUpView.this, Utility.timeForAnimation, ((ViewGroup)layout.getParent()).getHeight(), new AnimationCallback() {
					
					@Override
					public void run() {
						LayoutParams params = (LayoutParams)layout.getLayoutParams();
						params.height = 0;
						layout.setLayoutParams(params);
						
						if(listener!=null)
						listener.viewAnimationDownIsFinished(PullDownPullUpView.this);
						// Returns the content to its top so the view is reset before it is shown
						// again.
						scrollView.scrollTo(0, 0);
					}
				});
				animation.animate();
				
				
			}

			@Override
			public void bottomLayoutIsReleased(
					final View layout) {
				if(listener!=null)
				listener.viewIsPulledUp();
				
				
				// The negated parent height slides the view upward, for example to y -1200 with a
				// 1200 px parent.
				TranslateAnimation animation = new TranslateAnimation(PullDownPullUpView.this, Utility.timeForAnimation,( -((ViewGroup)layout.getParent()).getHeight()), new AnimationCallback() {
					
					@Override
					public void run() {
						
						LayoutParams params = (LayoutParams)layout.getLayoutParams();
						params.height = 0;
						layout.setLayoutParams(params);
						

						if(listener!=null)
						listener.viewAnimationUpIsFinished(PullDownPullUpView.this);
						// Scrolls to the scroll view's own top offset within its parent rather
						// than to zero.
						scrollView.scrollTo(0, scrollView.getTop());
						
					}
				});
				animation.animate();
				
				
			}
			
		});
	}
	
	/**
	 * The casts require the top and bottom layouts to be direct children of a RelativeLayout in
	 * the inflated structure.
	 */
	public void resetHeightOfLayouts(){
		LayoutParams params = (LayoutParams)this.topLayout.getLayoutParams();
		params.height = 0;
		this.topLayout.setLayoutParams(params);
		
		params = (LayoutParams)this.bottomLayout.getLayoutParams();
		params.height = 0;
		this.bottomLayout.setLayoutParams(params);
		
		// Posted because during construction this view has not been measured and getHeight returns
		// 0; by the time the runnable runs a height is known.
		this.post(new Runnable() {
			
			@Override
			public void run() {
				centerLayout.setMinimumHeight(getHeight());
			}
		});
		
		
	}
	
	public MYScrollView getScrollView(){
		return scrollView;
	}
	
	public LinearLayout getTopLayout(){
		return topLayout;
	}
	
	public LinearLayout getBottomLayout(){
		return bottomLayout;
	}
	
	public LinearLayout getCenterLayout(){
		return centerLayout;
	}
	
	
	
}
