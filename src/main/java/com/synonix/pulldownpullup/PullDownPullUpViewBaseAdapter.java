/*
 * Base adapter the parent view asks for pages: it keeps the activity and item list, and subclasses
 * override the count and view methods to supply and bind pages.
 */
package com.synonix.pulldownpullup;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public  class PullDownPullUpViewBaseAdapter  {
    protected List<View> viewList = new ArrayList<View>();
    protected ArrayList aList;
    protected Activity mContext;
    
    public PullDownPullUpViewBaseAdapter(Activity context,List arrayList){
        this.mContext = context;
        this.aList = (ArrayList) arrayList;
        
    }
    
    /**
     * Capped at two pages: a 10-item list gives 2, a null, empty or one-item list gives 1.
     */
    public int getCount(){
    	if(aList!=null && aList.size()>=2)
    		return 2;
    	
    	return 1;
    }
    
    public int getArrayListCount(){
    	return 0;
    }
    
    public View getInflatedView(int position){
    	return null;
    }
    
    public View getView(View view, int position){
    	return view;
    }

}
