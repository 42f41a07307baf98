/*
 * Lists MpLink source names and filters them by a typed constraint. The constructor stores the
 * given list twice: links is what the list shows, and defaultLinks is the full set. getFilter
 * lazily creates one ValueFilter that searches defaultLinks off the UI thread. Its publishResults
 * then swaps links to the matching subset and refreshes the list, and an empty or null constraint
 * restores the full list.
 */
package com.lanlelor.android.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.synonix.imagedownloader.MYImageView;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpLink;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.widgets.DamascusTextView;

import java.util.ArrayList;
import java.util.List;

public class LinksAdapter extends BaseAdapter implements Filterable {

	private LinksHolder holder;
	private ValueFilter valueFilter;
	/**
	 * Public, and replaced by each filter result.
	 */
	public List<MpLink> links;
	/**
	 * Never reassigned after construction, so it remains the unfiltered source.
	 */
	private List<MpLink> defaultLinks;

	public LinksAdapter(List<MpLink> links) {
		this.links = links;
		defaultLinks = links;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater viewInflater = LayoutInflater.from(parent
					.getContext());
			view = viewInflater.inflate(R.layout.widget_link_category_list_item,
					null);

			holder = new LinksHolder();

			holder.text = (DamascusTextView) view
					.findViewById(R.id.list_category_fragmen_list_item_text);

			holder.image = (MYImageView) view
					.findViewById(R.id.list_category_fragmen_list_item_image);
			// The image is hidden once, at inflation, so rows show text only.
			holder.image.setVisibility(View.GONE);

			view.setTag(holder);
		} else {
			holder = (LinksHolder) view.getTag();
		}

		holder.text.setText(links.get(position).SourceName);

		return view;
	}

	@Override
	public Filter getFilter() {
		if (valueFilter == null) {
			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}

	private class ValueFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Log.i("", "the constraint is: " + constraint);
			// Restart from the full list so each constraint filters the original links, not the
			// previous result. This runs on a worker thread, so the field the list view reads is
			// left alone until publishResults.
			List<MpLink> links = defaultLinks;
			FilterResults results = new FilterResults();
			// Case-insensitive substring match on URL or source name; e.g. "news" keeps a link
			// named "Daily NEWS". Both fields are uppercased, so every link is expected to have a
			// non-null Link and SourceName.
			if (constraint != null && constraint.length() > 0) {
				List<MpLink> filterList = new ArrayList<MpLink>();
				for (int i = 0; i < links.size(); i++) {
					if (links.get(i).Link.toUpperCase().contains(
							constraint.toString().toUpperCase())
							|| links.get(i).SourceName.toUpperCase().contains(
									constraint.toString().toUpperCase())) {
						filterList.add(links.get(i));
					}
				}
				results.count = filterList.size();
				results.values = filterList;
			} else {
				results.count = defaultLinks.size();
				results.values = defaultLinks;
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread after performFiltering, so the displayed list changes only
			// here.
			links = (ArrayList<MpLink>) results.values;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (links != null)
			return links.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (links != null && links.get(position) != null)
			return links.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public class LinksHolder {
		public MYImageView image;
		public DamascusTextView text;
	}
}
