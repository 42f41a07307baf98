/*
 * Calls ServiceManager against the server AppDriver holds, and parses the answers with
 * MyJsonParser the way the category screen builds its list. One test walks the paging cursors: the
 * first page, the older page after lastItemId, a newer page before the first id, and a jump large
 * enough to replace the list. Another makes the primary URL fail and checks that each call is sent
 * again to the fallback. The last checks that an unknown article never reaches the caller. The
 * helper answer turns the callback API into a blocking call by polling a slot the callback fills.
 */
package com.lanlelor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleItem;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.AppDriver;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.utils.MyUtility;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The service layer against the back-end replacement: paging cursors, the fallback retry, an unknown article. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    private final AppDriver driver = new AppDriver();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ServiceManager service = new ServiceManager(activity, false);

    @Test
    public void pagingCursors() throws JSONException {
        // First page: the newest 20, more to come, so the list ends in a "load more" item.
        ArticleResponseObject top = page(new ArticleResponseObject(), NewArticlesPosition.Normal, 0, 0, 0);
        // range(1036, 1017) is 20 ids, newest first.
        assertEquals(range(1036, 1017), ids(top.originalList));
        assertEquals(1, top.HasMoreItems);
        // lastItemId is the oldest id on the page, the cursor the next older page starts from.
        assertEquals(1017, top.lastItemId);
        // The load-more row is only in list, at its end; ids skips it so the comparisons see
        // articles alone.
        assertEquals(MpCategoryType.ARTICLE_LOAD_MORE.getValue(), top.list.get(top.list.size() - 1).categoryId);

        // Older: from the last id; the rest is appended and nothing more is left.
        top = page(top, NewArticlesPosition.After, 1, 0, top.lastItemId);
        assertEquals(range(1036, 1001), ids(top.originalList));
        assertEquals(0, top.HasMoreItems);
        assertEquals(1001, top.lastItemId);
        assertEquals(36, top.list.size());

        // Newer: above the first id; put in front in their order, and the positions follow.
        addArticles(1037, 1038);
        // startingItemId 1036 is the newest id held, so only 1037 and 1038 come back and go in
        // front as 1038, 1037. The old articles move down, and the one at index 37 carries
        // position 37.
        top = page(top, NewArticlesPosition.Before, 0, top.lastItemId, 1036);
        assertEquals(range(1038, 1001), ids(top.originalList));
        assertEquals(37, top.originalList.get(37).position);
        assertEquals(0, top.HasMoreItems);

        // 50 or more newer ones replace the list, which can then load older ones again.
        addArticles(1039, 1088);
        // The answer from startingItemId 1038 holds all 50. The 38 held articles are dropped, and
        // lastItemId becomes 1039, the oldest of the new set.
        top = page(top, NewArticlesPosition.Before, 0, top.lastItemId, 1038);
        assertEquals(range(1088, 1039), ids(top.originalList));
        assertEquals(1, top.HasMoreItems);
        assertEquals(1039, top.lastItemId);
        assertEquals(MpCategoryType.ARTICLE_LOAD_MORE.getValue(), top.list.get(top.list.size() - 1).categoryId);
    }

    @Test
    public void aFailingServiceIsRetriedOnTheFallbackUrl() throws JSONException {
        // From here the server fails every call on the primary URL.
        driver.server.setPrimaryFailing(true);

        // A GET with its data in a header and a POST with a JSON body both get their answer from the fallback.
        ArticleResponseObject politics = MyJsonParser.parseArticlesNewService(new JSONObject(answer(
                callback -> service.getArticlesNewService(request(12, 0, 0, 0), callback)).output),
                new ArticleResponseObject(), NewArticlesPosition.Normal, false);
        assertEquals(range(2006, 2001), ids(politics.originalList));
        ResponseData shortUrl = answer(callback -> service.getShortURL("{\"URL\":\"http://127.0.0.1:8765/a/1036\"}", callback));
        assertEquals(200, shortUrl.responseCode);
        // The output is the raw body, a JSON string with its quotes.
        assertEquals("\"http://127.0.0.1:8765/s/top\"", shortUrl.output);

        List<String> requests = driver.server.requests();
        // The order of the logged requests shows the primary URL was tried before the fallback.
        assertTrue(requests.indexOf("GET /Service/GetArticleTitleLive/") < requests.indexOf("GET /Fallback/GetArticleTitleLive/"));
        assertTrue(requests.indexOf("POST /Service/GetShortURL") < requests.indexOf("POST /Fallback/GetShortURL"));
    }

    @Test
    public void anArticleTheBackEndDoesNotKnow() throws JSONException {
        // A known article comes with its body.
        MpArticle known = MyJsonParser.parseArticleDetails(new JSONObject(answer(
                callback -> service.getARticleDetailsLive(callback, item(1002), null)).output));
        assertEquals("Banjul ferry service resumes after repairs", known.Title);
        assertTrue(known.Body.contains("Banjul ferry service resumes after repairs"));

        // An unknown one is not found on either URL, and the caller hears nothing.
        final boolean[] called = {false};
        // The callback only sets a flag. The test waits until the fallback request is logged, then
        // idles once more so a late callback would still be seen before the flag is checked.
        service.getARticleDetailsLive(args -> called[0] = true, item(999999), null);
        assertTrue(AppDriver.waitFor(10000, () -> driver.server.requests().contains("GET /Fallback/GetArticleDataByContentItemLive/")));
        AppDriver.idle(1000);
        assertFalse(called[0]);
        // A direct GET to the primary URL shows the server's own answer for the unknown id, a 404.
        ResponseData direct = new WCFGetHandler().SendHttpGet(item(999999),
                activity.getString(R.string.service_url) + "GetArticleDataByContentItemLive/", "ArticleItemRequest");
        assertEquals(404, direct.responseCode);
    }

    // ---- helpers ----

    private interface Call {
        /**
         * Lets a lambda send one request with whatever callback answer supplies.
         */
        void send(CallBack callback);
    }

    /** Sends a call and waits for the answer its callback gets. */
    private static ResponseData answer(Call call) {
        // A lambda cannot assign a local, so the answer goes into a one-slot array. The first
        // argument the callback gets is taken as the ResponseData.
        final ResponseData[] answer = new ResponseData[1];
        call.send(args -> answer[0] = (ResponseData) args[0]);
        // The result of waitFor is not checked here; on a timeout the slot stays null and
        // assertNotNull fails.
        AppDriver.waitFor(10000, () -> answer[0] != null);
        assertNotNull(answer[0]);
        return answer[0];
    }

    /** The request CategoryFragment sends, for English. */
    private String request(int formId, int isLoadMore, int lastItemId, int startingItemId) {
        ArticleTitleRequest request = new ArticleTitleRequest();
        request.FormId = formId;
        request.GUID = activity.getString(R.string.app_guid);
        request.SearchText = "";
        request.IsLoadMore = isLoadMore;
        request.LastItemId = lastItemId;
        request.StartingItemId = startingItemId;
        request.LanguageId = 2;
        return new Gson().toJson(request);
    }

    /** One Top News page, parsed into the list so far as CategoryFragment does (without ads). */
    private ArticleResponseObject page(ArticleResponseObject current, NewArticlesPosition position,
                                       int isLoadMore, int lastItemId, int startingItemId) throws JSONException {
        ResponseData data = answer(callback -> service.getArticlesNewService(request(11, isLoadMore, lastItemId, startingItemId), callback));
        return MyJsonParser.parseArticlesNewService(new JSONObject(data.output), current, position, false);
    }

    private String item(int id) {
        ArticleItem item = new ArticleItem();
        item.GUID = activity.getString(R.string.app_guid);
        item.ContentItemId = id;
        return MyUtility.toJson(item);
    }

    /** Newer Top News articles appear on the back-end. */
    private void addArticles(int from, int to) {
        // Both ends are included. Form 11 is the form page() requests, so these articles show up
        // in its later pages.
        for (int id = from; id <= to; id++) {
            JsonObject article = new JsonObject();
            article.addProperty("FormId", 11);
            article.addProperty("LanguageId", 2);
            article.addProperty("ContentItemId", String.valueOf(id));
            article.addProperty("Title", "Late news " + id);
            driver.server.addArticle(article);
        }
    }

    private static List<String> ids(List<MpArticle> articles) {
        List<String> ids = new ArrayList<String>();
        for (MpArticle a : articles) {
            // Load-more rows are left out so the result can be compared with range.
            if (a.categoryId != MpCategoryType.ARTICLE_LOAD_MORE.getValue()) {
                ids.add(a.ContentItemId);
            }
        }
        return ids;
    }

    private static List<String> range(int from, int to) {
        List<String> ids = new ArrayList<String>();
        // Counts down with both ends included, so range(1036, 1017) gives 20 strings; if from is
        // below to, the list is empty.
        for (int id = from; id >= to; id--) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }
}
