/*
 * Hosts pages taken from an adapter and registers itself as each page's listener, so every pull on
 * a page arrives here. setAdapter creates up to adapter.getCount() pages and keeps the last one as
 * the spare extraView. On a pull, currentIndex moves within the item range, the spare is rebound
 * to that index through adapter.getView, reinserted behind the other pages and slid into place
 * from above or below. When a released page's slide ends, it is detached and reset to become the
 * next spare. Every event is then forwarded to pullListener. setAdapter must run before any pull,
 * since the handlers use adapter and extraView.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class PullDownPullUpViewParent extends RelativeLayout implements PullDownPullUpListener {

	private PullDownPullUpViewBaseAdapter adapter;
	private PullDownPullUpView extraView;
	public PullDownPullUpView currentView;
	/**
	 * Item position of the page being shown; setCurrentIndex before setAdapter makes the first
	 * pages start elsewhere.
	 */
	public int currentIndex = 0;
	
	public PullDownPullUpListener pullListener;
	
	
	private Context mContext;
	
	public PullDownPullUpViewParent(Context context){
		super(context);
		
		this.mContext = context;
		
		
		init();
	}
	
	
	
	public PullDownPullUpViewParent(Context context, AttributeSet attributeset){
		super(context, attributeset);
		
		this.mContext = context;
		
		
		init();
	}
	
	public void setPullListener(PullDownPullUpListener listener){
		this.pullListener = listener;
	}
	

	public void setAdapter(PullDownPullUpViewBaseAdapter adapter){
		this.adapter = adapter;
		
		for(int i =0;i<adapter.getCount();i++){
			
			PullDownPullUpView addedView;
			
			// One past the last item binds the previous item instead, for example 5 items,
			// currentIndex 4 and i 1 give index 4 again.
			if(currentIndex + i == adapter.getArrayListCount())
				addedView = (PullDownPullUpView)adapter.getView(null, currentIndex +i-1);	
			else
				addedView = (PullDownPullUpView)adapter.getView(null, currentIndex +i);
			
			
			  
			  addedView.setPullDownPullUpListener(this);
			  
			  // Inserting at index 0 draws each new page beneath those already added, so the first
			  // page stays on top.
			  this.addView(addedView,0);
			  currentView = addedView;
			  
			  if(pullListener!=null && i==0)
				  pullListener.firstViewIsAdded(currentView);
			  
			  
			  // The last page created becomes the spare; with a count of 1 the only page is both
			  // current and spare.
			  if(adapter.getCount()-1 == i){ 
				  extraView = addedView;
				  extraView.setPullDownPullUpListener(this);
			  }
		}
	}
	
	public PullDownPullUpViewBaseAdapter getAdapter(){
		return adapter;
	}
	
	
	
	public void init(){
		
	}
	
	@Override
	public void firstViewIsAdded(View view) {
		
						
	}
	
	@Override
	public void viewIsPulledUp() {
		
		// currentIndex never passes the last item. At the last one, the same page is bound again.
		if(currentIndex+1 < adapter.getArrayListCount())
			currentIndex++;
		
		
		addView(currentIndex,false);
		Log.i("", "the current index is up: " + currentIndex);
		
		if(this.pullListener!=null)
			this.pullListener.viewIsPulledUp();
	}
	
	
	

	@Override
	public void viewIsPulledDown() {
		
		// Stops at zero, so pulling down on the first item rebinds item 0.
		if(currentIndex-1 >= 0)
			currentIndex--;
		
		Log.i("", "the current index is down: " + currentIndex);
		
		// True makes the rebound page slide in from above.
		addView(currentIndex,true);
		
		if(this.pullListener!=null)
			this.pullListener.viewIsPulledDown();
		
	}
	
	@Override
	public void viewAnimationDownIsFinished(View view) {
		
		// The page that has slid away is detached and reused as the next spare.
		reArrangeViews(view);
		
		if(this.pullListener!=null)
			this.pullListener.viewAnimationDownIsFinished(view);
		
	}
	
	@Override
	public void viewAnimationUpIsFinished(View view) {
		
		reArrangeViews(view);
		
		if(this.pullListener!=null)
			this.pullListener.viewAnimationUpIsFinished(view);
		
	}
	
	public void setCurrentIndex(int i){
		currentIndex = i;
	}
	
	
	/**
	 * An overload separate from ViewGroup.addView, taking an item index rather than a view.
	 */
	public void addView(int index,boolean down){
		
				//just add the view again with the extra view
				if(extraView.getParent()==null){
				
					
					// The base adapter's getView returns the spare itself, so by default the same
					// page object is reinserted.
					this.addView(adapter.getView(extraView,index),0);
				
				}//re arrange the views
				else {
					reArrangeViews(extraView);
					this.addView(adapter.getView(extraView,index),0);
				
				}
				
				// do the animation
				animateView(extraView,down);
				
				currentView = extraView;
	}
	
	/**
	 * Places the view one height above (pulled down) or below and animates y back to 0, for
	 * example with a height of 1000 from -1000 to 0.
	 */
	public void animateView(View view,boolean pulledDown){
		
		
		if(pulledDown)
			view.setY(-view.getHeight());
		else 
			view.setY(view.getHeight());

		
		
		
		TranslateAnimation animation = new TranslateAnimation(view, Utility.timeForAnimation, 0, new AnimationCallback() {
			
			@Override
			public void run() {
				
			}
		});
		animation.animate();
		
		
		
	}
	
	/**
	 * Detaches the view, records it as the spare and zeroes its offsets and scroll so it is ready
	 * to be rebound.
	 */
	public void reArrangeViews(View view){
		this.removeView(view);
		extraView =(PullDownPullUpView) view;
		extraView.setY(0);
		extraView.getScrollView().setY(0);
		extraView.getScrollView().scrollTo(0, 0);
		
	}

	
	
	

}
