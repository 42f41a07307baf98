/*
 * Loads news categories for a paged activity and feeds them to a ViewPager of category fragments.
 * It reads them from a cached JSON string when one exists, or else from the server. Either path
 * ends in categoriesReceived, which sorts the shared cats list by order number and drops the
 * settings entry in place. initPager must run after cats is filled, or the pager gets no adapter.
 * Page selections update currentTabPosition and then call the pagerScrolled hook, which does
 * nothing here.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.lanlelor.android.adapters.CategoryFragmentAdapter;
import com.lanlelor.android.fragments.GeneralFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpCategoryId;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CategoryPagerTemplate extends GeneralActivity {

    protected List<MpCategory> cats;
    protected ViewPager categoryPager;
    private CategoryFragmentAdapter categoryAdapter;
    public int currentTabPosition = 0;
    protected Handler refreshArticleCategoryHandler;
    protected Runnable refreshArticleCategoryRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * An empty cached value sends the request to the server. A cache that fails to parse only logs
     * the error and delivers nothing, and it does not fall back to the server.
     */
    public void getCategories() {
        if (MyUtility.GetInfo(Constants.CACHED_CATEGORIES).equals(""))
            getCategoriesFromServer();
        else {
            try {
                cats = MyJsonParser.parseCategories(new JSONObject(MyUtility.GetInfo(Constants.CACHED_CATEGORIES)));
                categoriesReceived();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getCategoriesFromServer() {
        new ServiceManager(this, false).getCategories(new CallBack() {
            @Override
            public void run(Object... args) {
                try {
                    // args[0] is cast to ResponseData. A non-empty output is cached only when it
                    // parses into at least one category, so an empty category list is never
                    // stored. When the output is empty and the device is offline, the callback
                    // does nothing.
                    if (((ResponseData) args[0]).output != null && ((ResponseData) args[0]).output.length() > 0) {
                        cats = MyJsonParser.parseCategories(new JSONObject(((ResponseData) args[0]).output));
                        if (cats != null && cats.size() > 0) {
                            MyUtility.AddInfo(Constants.CACHED_CATEGORIES, ((ResponseData) args[0]).output);
                            categoriesReceived();
                        }
                    } else if (MyUtility.isNetworkAvailable(CategoryPagerTemplate.this)) {
                        // empty response while online: retry
                        getCategoriesFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null when no adapter was built, because there were no categories when initPager ran.
     * It also returns null when the fragment registered for the current page is not a
     * GeneralFragment.
     */
    public GeneralFragment getCurrentFragment() {
        if (categoryAdapter != null && categoryAdapter.getRegisteredFragment(categoryPager.getCurrentItem()) instanceof GeneralFragment)
            return (GeneralFragment) categoryAdapter.getRegisteredFragment(categoryPager.getCurrentItem());
        else
            return null;
    }


    /**
     * Reads the adapter's field directly, so initPager must already have created categoryAdapter.
     */
    public SparseArray<Fragment> getAllRegisteredFragments(){
        return categoryAdapter.registeredFragments;
    }

    public void initPager() {
        categoryPager = (ViewPager) findViewById(R.id.category_pager);
        // Without categories the pager gets no adapter, but the page listener below is still
        // attached.
        if (cats != null && cats.size() > 0) {
            categoryAdapter = new CategoryFragmentAdapter(this, getFragmentManager(), cats);
            categoryPager.setAdapter(categoryAdapter);
        }
        categoryPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        Log.i("", "the page is scrolled: " + position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.i("", "the page is selected: " + position);
                        // The position is stored before the hook runs, so pagerScrolled overrides
                        // can read currentTabPosition.
                        currentTabPosition = position;
                        pagerScrolled(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
    }

    protected void categoriesReceived() {
        //sort the categories
        Collections.sort(cats, new Comparator<MpCategory>() {
            @Override
            public int compare(MpCategory mpCategory, MpCategory mpCategory2) {
                // Sorts ascending by order number. For orders 3 and 1 the difference is 2, so the
                // category with order 1 comes first.
                return mpCategory.getOrderNum() - mpCategory2.getOrderNum();
            }
        });

        //remove the settings item from the list ..
        for (Iterator<MpCategory> it = cats.iterator(); it.hasNext(); ) {
            MpCategory cat = it.next();
            // Removal goes through the iterator so the list can shrink during the loop. The cached
            // JSON still holds the settings entry, so it is removed again on every load.
            if (cat.getFormId() == MpCategoryId.Settings.getValue())
                it.remove();
        }

        boolean is = isAdsPurchased;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    /**
     * Hook called on each page selection; it is empty here so that subclasses can react.
     */
    protected void pagerScrolled(int position){

    }
}
