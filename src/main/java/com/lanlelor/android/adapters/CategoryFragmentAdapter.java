/*
 * Supplies one view-pager page per MpCategory and picks the fragment class from the category's
 * numeric form type. For default-type categories it also checks whether the form id equals
 * Constants.APP_FEED_ID. Each new fragment gets a Bundle with its page position and, except for
 * the tell-a-friend page, the category itself as a parcelable. Fragments built in getItem or
 * returned by instantiateItem are stored by position in registeredFragments, which
 * getRegisteredFragment reads so callers can reach a live page. destroyItem removes nothing.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanlelor.android.fragments.AppResourceCategoryFragment;
import com.lanlelor.android.fragments.CategoryFragment;
import com.lanlelor.android.fragments.ImageFragment;
import com.lanlelor.android.fragments.LinkCategoryFragment;
import com.lanlelor.android.fragments.TellAFriendFragment;
import com.lanlelor.android.fragments.UReportCategoryFragment;
import com.lanlelor.android.fragments.VideoFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.Constants;

import java.util.List;

public class CategoryFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Held by reference as passed to the constructor; positions are indexes into this list and
	 * getCount reports its size.
	 */
	private List<MpCategory> cats;

	/**
	 * The Activity argument is neither stored nor used.
	 */
	public CategoryFragmentAdapter(Activity context, FragmentManager fm,
			List<MpCategory> cats) {
		super(fm);

		this.cats = cats;

	}

	@Override
	public Fragment getItem(int position) {

		// getFormTypeId is a string, so parseInt throws NumberFormatException when it is null or
		// not a number. A type that matches none of the branches below falls through to a plain
		// CategoryFragment.
		int formType = Integer.parseInt(cats.get(position).getFormTypeId());
		if (formType == MpCategoryType.DEFAULT_TYPE.getValue()) {
			// Within the default type, only the category whose form id equals APP_FEED_ID gets the
			// app-resource page; every other default category gets a CategoryFragment.
			if (cats.get(position).getFormId() == Constants.APP_FEED_ID) {
				AppResourceCategoryFragment fragment = new AppResourceCategoryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(Constants.FRAGMENT_POSITION, position);

				bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
						cats.get(position));
				fragment.setArguments(bundle);

				// Recording the fragment here covers pages the pager builds fresh, while
				// instantiateItem covers restored ones.
				registeredFragments.put(position, fragment);

				return fragment;
			} else {
				CategoryFragment fragment = new CategoryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(Constants.FRAGMENT_POSITION, position);

				bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
						cats.get(position));
				fragment.setArguments(bundle);

				registeredFragments.put(position, fragment);

				return fragment;
			}
		} else if (formType == MpCategoryType.LINK_TYPE.getValue()) {
			LinkCategoryFragment fragment = new LinkCategoryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constants.FRAGMENT_POSITION, position);

			bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
					cats.get(position));

			fragment.setArguments(bundle);

			registeredFragments.put(position, fragment);

			return fragment;
		} else if (formType == MpCategoryType.REPORT_TYPE.getValue()) {
			UReportCategoryFragment fragment = new UReportCategoryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constants.FRAGMENT_POSITION, position);

			bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
					cats.get(position));

			fragment.setArguments(bundle);

			registeredFragments.put(position, fragment);

			return fragment;
		} else if (formType == MpCategoryType.VIDEO_TYPE.getValue()) {
			VideoFragment fragment = new VideoFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constants.FRAGMENT_POSITION, position);

			bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
					cats.get(position));

			fragment.setArguments(bundle);

			registeredFragments.put(position, fragment);

			return fragment;
		} else if (formType == MpCategoryType.PHOTO_TYPE.getValue()) {
			ImageFragment fragment = new ImageFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constants.FRAGMENT_POSITION, position);

			bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
					cats.get(position));

			fragment.setArguments(bundle);

			registeredFragments.put(position, fragment);

			return fragment;
		} else if (formType == MpCategoryType.TELL_A_FRIEND_TYPE.getValue()) {
			// This branch puts only the position in the bundle, so the fragment receives no
			// category.
			TellAFriendFragment fragment = new TellAFriendFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constants.FRAGMENT_POSITION, position);

			fragment.setArguments(bundle);

			registeredFragments.put(position, fragment);

			return fragment;
		}

		else {
			// Fallback for unknown form types, built the same way as a default category.
			CategoryFragment fragment = new CategoryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constants.FRAGMENT_POSITION, position);

			bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,
					cats.get(position));
			fragment.setArguments(bundle);

			registeredFragments.put(position, fragment);

			return fragment;
		}

	}

	/**
	 * A page whose fragment the fragment manager restored after the activity was recreated does
	 * not go through getItem, so it is recorded here too.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		return fragment;
	}

	/**
	 * The body is empty, so the superclass detach step never runs and built pages keep their
	 * fragments and their entries in registeredFragments.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public int getCount() {
		return cats.size();
	}

	/**
	 * Maps page position to fragment. An entry is overwritten when its page is rebuilt or
	 * restored, and this class never removes one.
	 */
	public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	/**
	 * Returns null for any position whose fragment has not been built or restored yet.
	 */
	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}
}
