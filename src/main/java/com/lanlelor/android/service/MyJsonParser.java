/*
 * Turns service JSON responses into model objects. Each parse method looks up its result key,
 * walks the JSON array and converts each element, mostly with Gson. It returns null when the key
 * is missing, null or empty. JSONException and NullPointerException are printed and swallowed, so
 * callers see null or a partly built result rather than an exception. parseArticlesNewService
 * instead merges a new page into an existing ArticleResponseObject, renumbers positions,
 * optionally inserts ads and appends a load-more marker.
 */
package com.lanlelor.android.service;

import com.google.gson.Gson;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mp.responses.MpLink;
import com.lanlelor.android.mp.responses.MpPushResponse;
import com.lanlelor.android.mp.responses.MpResource;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonParser {

    /**
     * Returns null when the response or key is missing, and an empty list when no category matches
     * the current language.
     */
    public static List<MpCategory> parseCategories(JSONObject response) {

        JSONArray catList = null;
        MpCategory cat;
        List<MpCategory> categories = null;

        try {
            if(response != null && !response.isNull("GetCategoriesResult")) {

                catList = response.getJSONArray("GetCategoriesResult");

                Log.i("","the categories are: "+catList);

                JSONObject json;
                categories = new ArrayList<MpCategory>();

                for (int i = 0; i < catList.length(); i++) {

                    if(catList.get(i) != null)
                    {
                        if(catList.get(i).toString() != "null")
                        {
                            json = new JSONObject(catList.get(i).toString());

                            // Keeps only categories whose FormLangId string equals the app's
                            // current language id, e.g. "1" when getLanguageId returns 1.
                            if(json.getString("FormLangId") != null && json.getString("FormLangId").equals(String.valueOf(MyUtility.getLanguageId())))
                            {
                                cat = new MpCategory();

                                cat.setFeatured(json.getString("Featured"));
                                // A non-numeric FormId or OrderNum throws NumberFormatException,
                                // which the catch blocks below do not handle.
                                cat.setFormId(Integer.parseInt(json.getString("FormId")));
                                cat.setFormLangId(json.getString("FormLangId"));
                                cat.setFormName(json.getString("FormName"));
                                cat.setFormTypeId(json.getString("FormTypeId"));
                                cat.setIconPath(json.getString("IconPath"));
                                cat.setOrderNum(Integer.parseInt(json.getString("OrderNum")));

                                categories.add(cat);
                            }
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * A null response raises a NullPointerException, which is caught, so the method returns null.
     * An empty array also returns null rather than an empty list.
     */
    public static List<MpArticle> parseArticles(JSONObject response) {

        JSONArray articles = null;
        List<MpArticle> articlesLst = null;
        try {
            if(!response.isNull("GetArticleDataResult") && response.getJSONArray("GetArticleDataResult").length() > 0)
            {
                articles = response.getJSONArray("GetArticleDataResult");

                Log.i("","the articles are: "+articles);

                Gson gson = new Gson();
                MpArticle obj = new MpArticle();
                articlesLst = new ArrayList<MpArticle>();

                for (int i = 0; i < articles.length(); i++) {
                    // Each element is read back as a JSON string and mapped onto MpArticle fields
                    // by Gson.
                    obj = gson.fromJson(articles.getString(i), MpArticle.class);
                    articlesLst.add(obj);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return articlesLst;
    }

    /**
     * articlePosition decides how the new page combines with currentResponse: Before prepends,
     * Normal replaces and After appends.
     */
    public static ArticleResponseObject parseArticlesNewService(JSONObject response, ArticleResponseObject currentResponse,
                                                                NewArticlesPosition articlePosition, boolean hasAds)
    {

        ArticleResponseObject articleResponse = new ArticleResponseObject();
        // These copy references, so adding to originalList below also changes the list held by
        // currentResponse.
        articleResponse.list = currentResponse.list;
        articleResponse.lastItemId = currentResponse.lastItemId;
        articleResponse.originalList = currentResponse.originalList;
        ArrayList<MpArticle> articlesList = null;

        try {


            if(!response.isNull("ArticleDataList") && response.getJSONArray("ArticleDataList").length() > 0)
            {
                JSONArray articlesJsonArray = response.getJSONArray("ArticleDataList");

                Log.i("","the articles are: "+ response);

                Gson gson = new Gson();
                MpArticle obj = new MpArticle();
                articlesList = new ArrayList<MpArticle>();

                for (int i = 0; i < articlesJsonArray.length(); i++) {
                    obj = gson.fromJson(articlesJsonArray.getString(i), MpArticle.class);
                    // Articles without an MPURL fall back to their plain URL.
                    if(obj.MPURL == null) obj.MPURL = obj.URL;
                    articlesList.add(obj);
                }
            }


            if(articlesList != null) {

                switch (articlePosition) {
                    case Before:

                        // Inserting at index 0 from the last item backwards keeps the new page in
                        // received order: new [a,b] before [x] becomes [b,x], then [a,b,x]. A page
                        // of 50 or more replaces the old list instead.
                        if (articlesList.size() < 50) {
                            for (int i = articlesList.size() - 1; i >= 0; i--) {
                                articleResponse.originalList.add(0, articlesList.get(i));
                            }
                        } else {
                            articleResponse.originalList = articlesList;
                        }

                        break;
                    case Normal:
                        articleResponse.originalList = articlesList;
                        break;
                    case After:

                        for (int i = 0; i < articlesList.size(); i++) {
                            articleResponse.originalList.add(articlesList.get(i));
                        }
                        break;
                }

                // Positions are renumbered 0..n-1 over the merged list, and lastItemId becomes the
                // ContentItemId of the final article, parsed as an int.
                for (int i = 0; i < articleResponse.originalList.size(); i++) {
                    articleResponse.originalList.get(i).position = i;
                    if (i == (articleResponse.originalList.size() - 1)) {
                        articleResponse.lastItemId = Integer.parseInt(articleResponse.originalList.get(i).ContentItemId);
                    }
                }

                // Ads go into a copy, so originalList stays free of ad entries and can be merged
                // again on the next call.
                articleResponse.list = new ArrayList<MpArticle>(articleResponse.originalList);

                if(hasAds) {
                    MyUtility.addAdsToArticles(articleResponse.list);
                }
            }



            // A missing HasMoreItems throws a JSONException, caught below, and the merged lists
            // come back without a load-more marker.
            articleResponse.HasMoreItems = response.getInt("HasMoreItems");

            // The marker is added only when more items exist and the last entry is not already a
            // marker, so repeated calls do not stack markers.
            if (articleResponse.HasMoreItems == 1 && (articleResponse.list.get(articleResponse.list.size() - 1) != null
                && articleResponse.list.get((articleResponse.list.size() - 1)).categoryId !=  MpCategoryType.ARTICLE_LOAD_MORE.getValue()) ) {
                MpArticle emptyArticle = new MpArticle();
                emptyArticle.categoryId = MpCategoryType.ARTICLE_LOAD_MORE.getValue();
                articleResponse.list.add(emptyArticle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return articleResponse;
    }

    /**
     * No exceptions are caught here. The whole object is mapped by Gson, and a null or empty
     * object returns null.
     */
    public static MpArticle parseArticleDetails(JSONObject response) {

        MpArticle obj = null;

        if(response != null && response.length() > 0)
        {
            Gson gson = new Gson();
            obj = new MpArticle();
            obj = gson.fromJson(response.toString(), MpArticle.class);
        }

        return obj;
    }

    public static MpPushResponse parseArticleDetailsCustomPush(JSONObject response) {

        MpPushResponse obj = null;

        try {
            // Only the first element of the result array is mapped.
            if(!response.isNull("GetArticleDataByContentItemCustomResult") && response.getJSONArray("GetArticleDataByContentItemCustomResult").length() > 0)
            {
                JSONArray articles = response.getJSONArray("GetArticleDataByContentItemCustomResult");

                Gson gson = new Gson();
                obj = new MpPushResponse();
                obj = gson.fromJson(articles.getString(0), MpPushResponse.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Follows the same null-on-missing-or-empty rule as parseArticles, for form links.
     */
    public static List<MpLink> parseLinks(JSONObject response) {

        JSONArray links = null;
        List<MpLink> linksLst = null;

        try {
            if(!response.isNull("GetFormLinksResult") && response.getJSONArray("GetFormLinksResult").length() > 0)
            {
                links = response.getJSONArray("GetFormLinksResult");

                Gson gson = new Gson();
                MpLink obj = new MpLink();
                linksLst = new ArrayList<MpLink>();

                for (int i = 0; i < links.length(); i++) {
                    obj = gson.fromJson(links.getString(i), MpLink.class);
                    linksLst.add(obj);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return linksLst;
    }

    /**
     * Follows the same pattern, for app feed resources.
     */
    public static List<MpResource> parseResources(JSONObject response) {

        JSONArray resources = null;
        List<MpResource> resourcesList = null;

        try {
            if(!response.isNull("GetAppFeedResourceResult") && response.getJSONArray("GetAppFeedResourceResult").length() > 0)
            {
                resources = response.getJSONArray("GetAppFeedResourceResult");

                Gson gson = new Gson();
                MpResource obj = new MpResource();
                resourcesList = new ArrayList<MpResource>();

                for (int i = 0; i < resources.length(); i++) {
                    obj = gson.fromJson(resources.getString(i), MpResource.class);
                    resourcesList.add(obj);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resourcesList;
    }

}
