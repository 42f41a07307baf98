/*
 * Assembles the navigation drawer list from a caller's categories plus fixed extra entries.
 * getCutomizedCategories puts a categories section header first, then appends feedback, settings
 * and purchases sections. Each header is built by getSection, and each entry by a small factory
 * that sets a name, an icon drawable and a type code from MpCategoryType. Some entries appear only
 * when configuration allows: the language entry needs exactly two configured languages, and two
 * purchase entries depend on boolean resources.
 */
package com.lanlelor.android.mp;

import android.app.Activity;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

public class CategoriesCustomizer {

	/**
	 * Builds the drawer list: the given categories followed by the feedback,
	 * settings and purchases sections.
	 */
	public static List<MpCategory> getCutomizedCategories(Activity act,
			List<MpCategory> list, boolean getRidOfAdd) {

		// The new list holds the caller's own MpCategory objects, not copies, so the click
		// positions set below also change the objects in the passed list.
		List<MpCategory> customList = new ArrayList<MpCategory>();
		for (int i = 0; i < list.size(); i++) {
			Log.i("",
					"the categories are: "
							+ list.get(i).getFormName());
			customList.add(list.get(i));
			// customList.get(i) is the element just added, because until the header is inserted
			// both lists grow in step. The stored position is the index in the input list: three
			// categories get 0, 1 and 2, but end up at drawer indices 1, 2 and 3 once the header
			// goes in at index 0.
			customList.get(i).setClickPosition(i);

		}
		// Inserted after the loop so it does not disturb the click positions; it shifts every
		// category one place down.
		customList.add(0, getSection(act.getString(R.string.drawer_categories),
				act, -1));

		customList.add(getSection(act.getString(R.string.drawer_feedback), act,
				-1));

		customList.add(getSendFeedBack(act));
		customList.add(getRateThisApp(act));
		customList.add(getMoreApps(act));
		customList.add(getFollowUs(act));
		customList.add(getLikeUs(act));
		customList.add(getTellAFriendCategory(act));
		customList.add(getAboutApp(act));

		customList.add(getSection(act.getString(R.string.drawer_settings), act,
				-1));

		// Language switching is offered only when Constants.APP_LANGUAGES resolves to exactly two
		// entries; with one, or with three or more, the entry is left out.
		if (MyUtility.getArray(Constants.APP_LANGUAGES, act).length == 2)
			customList.add(getChangeLanguage(act));

		customList.add(getRestoreSettings(act));
		customList.add(getPushNotification(act));

		// The other section headers get form id -1, but the purchases header gets form id 123.
		customList.add(getSection(act.getString(R.string.drawer_purchases),
				act, 123));

		customList.add(getGetRidOfAds(act));
		// Both trailing entries depend on boolean resources, so the list's length varies with
		// build configuration.
		if (act.getResources().getBoolean(R.bool.has_you_report))
			customList.add(getUreport(act));
		if (act.getResources().getBoolean(R.bool.has_add_source))
			customList.add(getMyAddSource(act));

		return customList;
	}

	/**
	 * Builds a non-clickable header entry. Click position -1 keeps it outside the category
	 * indexing, the drawer toggle is disabled, and its type code is SECTION's value as a string,
	 * "100".
	 */
	public static MpCategory getSection(String header, Activity act,
			int formId) {
		MpCategory cat = new MpCategory();
		cat.setFormName(header);
		cat.setDisableDrawerToggle(true);
		cat.setClickPosition(-1);
		cat.setFormId(formId);
		cat.setFormTypeId(MpCategoryType.SECTION.getValue() + "");

		return cat;
	}

	/**
	 * Unlike most factories here, this leaves DisableDrawerToggle at its default of false;
	 * getTellAFriendCategory and getAboutApp do the same.
	 */
	public static MpCategory getSendFeedBack(Activity act) {

		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_send_feedback));
		cat.setIconId(R.drawable.drawer_list_contact_us);
		cat.setFormTypeId(MpCategoryType.SEND_FEEDBACK.getValue() + "");

		return cat;
	}

	public static MpCategory getRateThisApp(Activity act) {

		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_rate_app));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_rate_app);
		cat.setFormTypeId(MpCategoryType.RATE_THIS_APP.getValue() + "");

		return cat;
	}

	public static MpCategory getFollowUs(Activity act) {

		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_follow_us));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_twitter_icon);
		cat.setFormTypeId(MpCategoryType.FOLLOW_US.getValue() + "");

		return cat;
	}

	public static MpCategory getLikeUs(Activity act) {

		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_like_us));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_facebook_icon);
		cat.setFormTypeId(MpCategoryType.LIKE_US.getValue() + "");

		return cat;
	}

	public static MpCategory getTellAFriendCategory(Activity act) {
		MpCategory cat = new MpCategory();

		cat.setFormName(act.getString(R.string.taf));
		cat.setIconId(R.drawable.drawer_list_tell_a_friend);
		cat.setFormTypeId(MpCategoryType.TELL_A_FRIEND_TYPE.getValue() + "");

		return cat;
	}

	public static MpCategory getAboutApp(Activity act) {
		MpCategory cat = new MpCategory();

		cat.setFormName(act.getString(R.string.drawer_about));
		cat.setIconId(R.drawable.drawer_list_info);
		cat.setFormTypeId(MpCategoryType.ABOUT.getValue() + "");

		return cat;
	}

	public static MpCategory getMoreApps(Activity act) {
		MpCategory cat = new MpCategory();

		cat.setFormName(act.getString(R.string.drawer_more_apps));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_more_apps);
		cat.setFormTypeId(MpCategoryType.MY_MORE_APPS.getValue() + "");

		return cat;
	}

	public static MpCategory getChangeLanguage(Activity act) {
		MpCategory cat = new MpCategory();

		cat.setFormName(act.getString(R.string.drawer_change_language));
		cat.setIconId(R.drawable.drawer_list_change_language);
		cat.setDisableDrawerToggle(true);
		cat.setFormTypeId(MpCategoryType.CHANGE_LANGUAGE.getValue() + "");

		return cat;
	}

	public static MpCategory getRestoreSettings(Activity act) {

		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_reset_app));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_change_settings);
		cat.setFormTypeId(MpCategoryType.RESTORE_SETTINGS.getValue() + "");
		return cat;

	}

	public static MpCategory getPushNotification(Activity act) {
		MpCategory cat = new MpCategory();

		cat.setFormName(act.getString(R.string.drawer_push_notification));

		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_push_icon);

		cat.setFormTypeId(MpCategoryType.PUSH_NOTIFICATION.getValue() + "");
		return cat;
	}

	public static MpCategory getGetRidOfAds(Activity act) {
		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_remove_ads));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_remove_ads);
		cat.setFormTypeId(MpCategoryType.GET_RID_OF_ADS.getValue() + "");

		return cat;
	}

	public static MpCategory getUreport(Activity act) {
		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.drawer_send_news));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_u_report);
		cat.setFormTypeId(MpCategoryType.MY_REPORT_TYPE.getValue() + "");
		return cat;
	}

	public static MpCategory getMyAddSource(Activity act) {
		MpCategory cat = new MpCategory();
		cat.setFormName(act.getString(R.string.upload_site));
		cat.setDisableDrawerToggle(true);
		cat.setIconId(R.drawable.drawer_list_add_source);
		cat.setFormTypeId(MpCategoryType.MY_ADD_SOURCE.getValue() + "");
		return cat;
	}
}
