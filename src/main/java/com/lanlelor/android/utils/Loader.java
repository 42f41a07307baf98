/*
 * Shows and hides a rotating loading overlay. initialize stores the activity and overlay view,
 * loads the rotate animation, tints the dots, and makes the empty-space area consume every touch
 * so taps don't reach views underneath. showLoader and removeLoader post their view changes to the
 * UI thread, so either can be called from any thread. Both do nothing before initialize, and
 * showLoader also does nothing when no network is available.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanlelor.android.gambianews.R;

public class Loader  {
    private Activity mContext;
    private Animation loaderAnimation;
    private View loaderView;

    public void  initialize(Activity activity, final View view){
        mContext=activity;
        loaderView=view;
        loaderAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_animation);
        MyUtility.applyColorFilter((ImageView) view.findViewById(R.id.loader_primary_dots));
        view.findViewById(R.id.loader_empty_space_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, which blocks interaction with the screen
                // behind the overlay while it is visible.
                return true;
            }
        });
    }

    public void showLoader(){
        if(loaderView ==null)
            return;
        if(!MyUtility.isNetworkAvailable(mContext))
            return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaderView.setVisibility(View.VISIBLE);
                loaderView.findViewById(R.id.loader_rotating_layout).startAnimation(loaderAnimation);
            }
        });

    }

    public void removeLoader(){
        if(loaderView ==null)
            return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaderView.setVisibility(View.GONE);
                loaderView.findViewById(R.id.loader_rotating_layout).clearAnimation();
            }
        });
    }
}
