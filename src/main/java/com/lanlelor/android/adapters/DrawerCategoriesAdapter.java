/*
 * Builds the side-menu rows from a list of MpCategory, one row per category, and reuses recycled
 * rows through a holder kept in the view tag. getView resets each row's look, then loads its icon
 * either from the portal with a screen-size suffix or from a bundled resource. Section rows and
 * the two report-type rows get their own styling, and push-notification rows get a checkbox whose
 * state is stored through MyUtility and reported to MpAnalyticsManager. selectedPosition records
 * the highlighted row: setSelectedRow updates it, and getView paints the highlight again whenever
 * that position is redrawn.
 */
package com.lanlelor.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusTextView;

import java.util.List;

/**
 * this class is a custom adapter extending base adapter that is responsible
 * for populating the side menu.
 * 
 */
public class DrawerCategoriesAdapter extends BaseAdapter {
	private List<MpCategory> categories;
	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	private CategoriesHolder holder;
	private LruImageCache imageCache;
	private Activity mContext;
	private MpAnalyticsManager analyticManager;

	private int oldPosition = -1;
	/**
	 * Starts at 1, so the second row is highlighted until setSelectedRow is called.
	 */
	private int selectedPosition = 1;

	public DrawerCategoriesAdapter(Activity mContext, List<MpCategory> cats) {
		this.categories = cats;
		this.mContext = mContext;

		imageCache = new LruImageCache(
				Constants.DRAWER_CATEGORY_IMAGE_CACHE_SIZE);

		// Built once per adapter with both service URLs so that the push checkbox can register or
		// remove the device.
		analyticManager = new MpAnalyticsManager(this.mContext);
		analyticManager.setServiceUrls(mContext
				.getString(R.string.service_url), mContext
				.getString(R.string.fallback_service_url));
	}

	public List<MpCategory> getCategories() {
		return categories;
	}

	/**
	 * Only swaps the reference; the list is not told to redraw.
	 */
	public void setCategories(List<MpCategory> categories) {
		this.categories = categories;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater viewInflater = LayoutInflater.from(parent
					.getContext());
			view = viewInflater.inflate(R.layout.widget_side_menu_row, null);

			holder = new CategoriesHolder();

			holder.image = (MYImageView) view
					.findViewById(R.id.drawer_list_row_image);

			holder.text = (DamascusTextView) view
					.findViewById(R.id.drawer_list_row_text);

			holder.checkBox = (CheckBox) view
					.findViewById(R.id.drawer_list_row_check_box);

			holder.separator = (RelativeLayout) view
					.findViewById(R.id.drawer_list_separator);

			holder.backgroundArrow = (ImageView) view
					.findViewById(R.id.ureport_arrow);

			view.setTag(holder);
		} else {
			holder = (CategoriesHolder) view.getTag();

			// A recycled row may still show the previous category's icon, so it is cleared before
			// the new one loads.
			holder.image.setImageBitmap(null);
		}
		// Everything the branches below may change is reset here, because a recycled row can come
		// from a section, report or push row styled differently.
		holder.backgroundArrow.setImageBitmap(null);
		holder.separator.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.VISIBLE);
		holder.text.setTextColor(mContext.getResources().getColor(
				R.color.drawer_list_text_color));
		holder.checkBox.setVisibility(View.GONE);

		if (categories.get(position).getIconPath() != null) {
			holder.imageConfig = getImageConfiguration();
			// The cache identifier is the icon path without .png and with slashes turned into
			// underscores, e.g. "icons/news.png" becomes "icons_news".
			holder.imageConfig.identifier = categories.get(position)
					.getIconPath().replace(".png", "").replace("/", "_");

			holder.image.setImageConfiguration(holder.imageConfig);

			// The URL puts an @ and the size suffix before .png, e.g. portal path + "icons/news@"
			// + suffix + ".png".
			holder.image.setImageUrl(mContext.getString(R.string.portal_path)
					+ categories.get(position).getIconPath()
							.replace(".png", "") + "@"
					+ MyUtility.getAppropriateSizeSuffix()
					 + ".png");
		} else {
			holder.imageConfig = getImageConfiguration();
			// An identifier of -1 marks a row with no remote icon; an icon id of 0 leaves the
			// image empty.
			holder.imageConfig.identifier = -1;

			holder.image.setImageConfiguration(holder.imageConfig);
			if (categories.get(position).getIconId() != 0)
				holder.image.setImageResource(categories.get(position)
						.getIconId());
		}

		holder.text.setText(categories.get(position).getFormName());

		// Only push-notification rows show the checkbox. It is checked unless PUSH_DISABLED is
		// stored as true.
		if (Integer.parseInt(categories.get(position).getFormTypeId()) == MpCategoryType.PUSH_NOTIFICATION
				.getValue()) {

			holder.checkBox.setVisibility(View.VISIBLE);

			if (MyUtility.GetBooleanImmortal(Constants.PUSH_DISABLED) != true) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// A new listener is set on each bind and replaces the one a recycled row had. Checking
			// stores PUSH_DISABLED as false and registers the stored PUSHREGISTERKEY; unchecking
			// stores true and removes it.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {
							if (isChecked) {
								Log.i("", "the focus is click: " + isChecked);

								MyUtility
										.AddBooleanImmortal(
												Constants.PUSH_DISABLED, false);

								analyticManager
										.registerPush(MyUtility
												.GetImmortals("PUSHREGISTERKEY"));

							} else {

								MyUtility
										.AddBooleanImmortal(
												Constants.PUSH_DISABLED, true);

								analyticManager
										.removePush(MyUtility
												.GetImmortals("PUSHREGISTERKEY"));
							}

						}
					});
		}

		// Non-section rows get a white background, and section rows get white text on the primary
		// color.
		if (Integer.parseInt(categories.get(position).getFormTypeId()) != MpCategoryType.SECTION
				.getValue())
			unSelectRow(view, position);
		else
			setSectionRowColor(view);

		if (Integer.parseInt(categories.get(position).getFormTypeId()) == MpCategoryType.MY_REPORT_TYPE
				.getValue()
				|| Integer.parseInt(categories.get(position).getFormTypeId()) == MpCategoryType.MY_ADD_SOURCE
						.getValue()) {
			
			
			
			// category item to be styled with ureport theme style
			holder.separator.setVisibility(View.GONE);
			
			// The arrow background is chosen by the text direction of the current language.
			int background = MyUtility.isLeftToRight(MyUtility.getLanguageId())?R.drawable.ureport_item_background_ltr:
				R.drawable.ureport_item_background_rtl;

			holder.text.setTextColor(mContext.getResources().getColor(
					R.color.white_color));

			holder.backgroundArrow.setImageDrawable(MyUtility.changeColor(mContext.getResources()
					.getDrawable(background)));
			if (categories.get(position).getIconId() != 0)
				holder.image.setImageResource(categories.get(position)
						.getIconId());

		}

		// Runs last so the highlight overrides the white background set above.
		if (selectedPosition == position)
			setSelectedRow(view, position);

		return view;
	}

	public void setSelectedRow(View view, int position) {
		// The position is recorded even when view is null, so getView paints the row once it is
		// drawn.
		selectedPosition = position;

		if (view != null) {
			view.setBackgroundColor(MyUtility.getCategorySelectedColor());
		}
	}

	public void unSelectRow(View view, int position) {
		view.setBackgroundColor(mContext.getResources().getColor(
				R.color.white_color));
	}

	public void setSectionRowColor(View view) {
		// Relies on the row's tag being the CategoriesHolder set in getView.
		CategoriesHolder tempHolder = (CategoriesHolder) view.getTag();
		tempHolder.text.setTextColor(mContext.getResources().getColor(
				R.color.white_color));
		view.setBackgroundColor(MyUtility.getPrimaryColor());

	}

	@Override
	public int getCount() {
		if (categories != null)
			return categories.size();
		else
			return 0;
	}

	public MyImageViewConfiguration getImageConfiguration() {
		MyImageViewConfiguration conf = new MyImageViewConfiguration();

		conf.folderName = "mpnewstemplate";
		conf.isDiskCacheEnabled = true;
		conf.isMemoryCacheEnabled = true;
		conf.memoryCache = imageCache;

		return conf;
	}

	@Override
	public Object getItem(int position) {
		// categories.get throws for an out-of-range position; null comes back only when the list
		// is null or holds null at that index.
		if (categories != null && categories.get(position) != null)
			return categories.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Linear search for the first category whose click position equals holderIndex; returns -1
	 * when none matches.
	 */
	public int getIndexToSelectGivenClickIndex(int holderIndex) {
		for (int j = 0; j < categories.size(); j++) {
			if (categories.get(j).getClickPosition() == holderIndex)
				return j;
		}

		return -1;
	}

	/**
	 * Views of one row, cached in the row's tag so findViewById runs only on inflation. The
	 * position field is not set in this class.
	 */
	public class CategoriesHolder {
		public CheckBox checkBox;
		public MYImageView image;
		public MyImageViewConfiguration imageConfig;
		public DamascusTextView text;
		public RelativeLayout separator;
		public ImageView backgroundArrow;
		public int position;
	}

}
