/*
 * Slides a view's y property from its current value to a target over a given duration, then runs
 * an optional callback. animate wraps one ObjectAnimator in an AnimatorSet with this object as its
 * listener, and only the end event does any work.
 */
package com.synonix.pulldownpullup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class TranslateAnimation implements Animator.AnimatorListener{

	private View view;
	private int duration;
	private int to;
	private AnimationCallback callback;	
	
	
	
	public TranslateAnimation(View view, int duration, int to, AnimationCallback callback){
		
		this.view = view;
		this.duration = duration;
		this.to = to;
		this.callback = callback;
		
	}
	
	public void animate(){
		
		
		// With a single value, ObjectAnimator reads the view's current y as the start.
		ObjectAnimator draggingAnimator = ObjectAnimator.ofFloat(view, "y", new float[]{to});
		draggingAnimator.setDuration(duration);
		
		AnimatorSet draggingAnimatorSet = new AnimatorSet();
		draggingAnimatorSet.play(draggingAnimator);
		draggingAnimatorSet.addListener(this);
		draggingAnimatorSet.start();
		
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		
		// Also reached when the animation is cancelled, because Animator ends a cancelled
		// animation; a null callback is skipped.
		if(callback!=null)
			callback.run();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	
	

}
