/*
 * A horizontal RecyclerView carousel that keeps one item centred and snaps to the nearest item
 * when scrolling stops. indentRecycler pads both sides so that the first and last items can sit in
 * the centre. The scroll listener installed in initialize divides the scroll offset by the first
 * child's width to find the current index, tells the listener when that index changes, and then
 * smooth-scrolls to it. Flings pass through scaled by a constant factor.
 */
package com.synonix.mycarousel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MultiItemCarousel extends RecyclerView{
	
	private Context mContext;
	private MyltiItemCarouselListener listener;
	private final float velocityDecFactor = 1.0f;
	private int currentPosition = 0;
	
	public MultiItemCarousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public MultiItemCarousel(Context context) {
		super(context);
		initialize(context);
	}

	public MultiItemCarousel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
	
	public void setListener(MyltiItemCarouselListener listener){
		this.listener = listener;
	}
	
	public void indentRecycler(int childWidth){
		
		float childSize = mContext.getResources().getDimension(childWidth);
		
		float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		
		// For example, a 1080 px screen and a 300 px item give 390 px of padding on each side, and
		// with clip-to-padding off, items still draw inside that padding.
		int padding = (int) ((screenWidth - childSize) / 2);
		setPadding(padding, 0, padding, 0);
		setClipToPadding(false);
		
	}

	
	public void initialize(Context context){
		this.mContext = context;
		
		addOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				
				/* When scrolling stops, snap to the nearest item */
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					
					// The first visible child's width is taken as every item's width; for example,
					// an offset of 650 with a width of 300 rounds 2.17 to 2.
					if(Math.round((float)recyclerView.computeHorizontalScrollOffset()/recyclerView.getChildAt(0).getWidth()) != currentPosition){
						currentPosition  = Math.round((float)recyclerView.computeHorizontalScrollOffset()/recyclerView.getChildAt(0).getWidth());
						if(listener != null)
							listener.multiItemCarouselScrolled(currentPosition);

					}
					
					// This is set even when the index is unchanged, so the snap below always goes
					// to the rounded index.
					currentPosition  = Math.round((float)recyclerView.computeHorizontalScrollOffset()/recyclerView.getChildAt(0).getWidth());
					
					recyclerView.smoothScrollToPosition(currentPosition);
					
				}
			}
		});
		
	}
	
	@Override
	public void smoothScrollToPosition(int position) {
		super.smoothScrollToPosition(position);
	}

	
	@Override
	public boolean fling(int velocityX, int velocityY) {
		
		return super.fling((int)(velocityX * velocityDecFactor), velocityY);
	}
	
	
}
