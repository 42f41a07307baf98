/*
 * Lists MpResource entries, showing each one's source name beside an icon downloaded from its
 * IconURL, and filters them by typed text. Two references are kept: links, which getCount, getItem
 * and getView read, and defaultLinks, the full list passed to the constructor. The filter searches
 * defaultLinks on a worker thread; publishResults then swaps links on the UI thread and calls
 * notifyDataSetChanged so the list rebinds. Icons go into the static logo memory cache held by
 * ArticleListingAdapter.
 */
package com.lanlelor.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpResource;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.widgets.DamascusTextView;

import java.util.ArrayList;
import java.util.List;

public class ResourceAdapter extends BaseAdapter implements Filterable {
    public List<MpResource> links;
    private LinksHolder holder;
    /**
     * The unfiltered list. Nothing after the constructor reassigns it, so each search starts from
     * it.
     */
    private List<MpResource> defaultLinks;

    public ResourceAdapter(List<MpResource> links) {
        this.links = links;
        // Both fields start as the same list object, so the adapter shows every entry until a
        // filter result is published.
        this.defaultLinks = links;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view to hand back; the holder
        // is kept in the view's tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.widget_link_category_list_item, null);
            holder = new LinksHolder();
            holder.text = (DamascusTextView) convertView.findViewById(R.id.list_category_fragmen_list_item_text);
            holder.image = (MYImageView) convertView.findViewById(R.id.list_category_fragmen_list_item_image);
            convertView.setTag(holder);
        } else {
            holder = (LinksHolder) convertView.getTag();
        }

        // The placeholder is set before the download starts, so a recycled row does not briefly
        // show the previous entry's icon.
        holder.image.setImageResource(R.drawable.article_details_image_place_holder);
        holder.text.setText(links.get(position).SourceName);
        Log.i("", "the feed url is: " + links.get(position).IconURL);
        holder.imageConfig = getImageConfiguration();
        // The icon URL is the identifier, which the image view uses as the cache key and to match
        // finished downloads.
        holder.imageConfig.identifier = links.get(position).IconURL;
        holder.image.setImageConfiguration(holder.imageConfig);
        holder.image.setImageUrl(links.get(position).IconURL);
        return convertView;
    }

    public Filter getFilter() {
        // Created on first request; later calls return the same filter instance.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }


    public MyImageViewConfiguration getImageConfiguration() {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.folderName = "mpnewsarticles";
        config.isDiskCacheEnabled = false;
        config.isMemoryCacheEnabled = true;
        config.memoryCache = ArticleListingAdapter.sourceLogoCache;
        config.sampleSize = 1;
        return config;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        if (links != null)
            return links.size();
        return 0;
    }

    public Object getItem(int position) {
        if (links != null) {
            if (links.get(position) != null) {
                return links.get(position);
            }
        }
        return null;
    }

    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    public class LinksHolder {
        public MYImageView image;
        public DamascusTextView text;
        public MyImageViewConfiguration imageConfig;
    }

    private ValueFilter valueFilter;


    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.

        protected FilterResults performFiltering(CharSequence constraint) {
            Log.i("", "the constraint is: " + constraint);
            // Starts from the full list so a new search is not applied on top of an earlier result.
            // This runs on a worker thread, so the field getView reads is left alone until
            // publishResults.
            List<MpResource> links = defaultLinks;
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on SourceName or FeedURL; for example,
            // "news" matches a SourceName of "Daily News".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<MpResource> filterLinks = new ArrayList<>();
                for (int i = 0; i < links.size(); i++) {
                    if ((links.get(i).SourceName.toUpperCase()).contains(constraint.toString().toUpperCase()) || (links.get(i).FeedURL.toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        filterLinks.add(links.get(i));
                    }
                }
                results.count = filterLinks.size();
                results.values = filterLinks;
            } else {
                // A null or empty constraint publishes defaultLinks itself, so clearing the search
                // restores the full list.
                results.count = defaultLinks.size();
                results.values = defaultLinks;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replacing links here, on the UI thread, keeps getView from seeing the list change
            // mid-layout.
            links = (ArrayList<MpResource>) results.values;
            notifyDataSetChanged();
        }

    }

}
