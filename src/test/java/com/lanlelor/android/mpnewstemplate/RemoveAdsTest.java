/*
 * Tests the drawer's remove-ads row against IabHelper, whose static switches setUp and tearDown
 * reset so no billing state passes between tests. Each test adds a banner ad unit to the server,
 * reaches the main screen through LifecycleDriver.mainScreen, and then checks three things:
 * whether the text Ad shows in the ad clip layout, what the server logged as transactions and
 * receipts, and whether the remove-ads row is still in the drawer. removeAdsRow finds the row by
 * name, and tapRemoveAds clicks its position.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.google.gson.JsonObject;
import com.lanlelor.android.mp.responses.MpCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The remove-ads row of the drawer starts a purchase through the billing helper, whose
 * stand-in answers unpaid; only a purchase a test puts on the stand-in takes the ads away, and the
 * back-end still refuses its receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private LifecycleDriver driver;

    @Before
    public void setUp() {
        // The billing stand-in's switches are static.
        IabHelper.setBillingAvailable(true);
        IabHelper.clearTestPurchases();
        driver = new LifecycleDriver();
        // A 320x50 banner unit, so the main screen has an ad to show or hide.
        driver.server.addAdUnit("320x50", "admob", "banner-unit");
    }

    @After
    public void tearDown() {
        IabHelper.setBillingAvailable(true);
        IabHelper.clearTestPurchases();
    }

    @Test
    public void aFailedPurchaseIsLoggedAndTheAdsStay() {
        DrawerLayoutActivity main = driver.mainScreen();
        // The banner is present before any purchase attempt.
        assertNotNull(AppDriver.findByText(main.findViewById(R.id.ad_layout_for_clipping), "Ad"));

        tapRemoveAds(main);

        List<JsonObject> logged = driver.server.transactions();
        // Exactly one transaction is logged for the failed attempt, and it names the SKU.
        assertEquals(1, logged.size());
        assertEquals(sku(), logged.get(0).get("Sku").getAsString());
        assertEquals("FAILED", logged.get(0).get("Status").getAsString());
        assertTrue(logged.get(0).get("ErrorCodeAndMessage").getAsString().startsWith("Iab Error: 4"));
        // Nothing was bought, so no receipt reached the server.
        assertTrue(driver.server.receipts().isEmpty());
        // The row stays in the drawer after the failure.
        assertTrue(removeAdsRow(main) >= 0);
        assertNotNull(AppDriver.findByText(main.findViewById(R.id.ad_layout_for_clipping), "Ad"));
    }

    @Test
    public void withoutBillingTheNoAccountPopupShows() {
        // Set before the main screen opens, so billing is unavailable from start-up on.
        IabHelper.setBillingAvailable(false);
        DrawerLayoutActivity main = driver.mainScreen();

        tapRemoveAds(main);

        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.no_account)));
        // Without billing no purchase starts, so nothing is logged.
        assertTrue(driver.server.transactions().isEmpty());
        assertNotNull(AppDriver.findByText(main.findViewById(R.id.ad_layout_for_clipping), "Ad"));
    }

    @Test
    public void aTestsOwnPurchaseRemovesTheAdsButTheBackEndRefusesItsReceipt() throws Exception {
        driver.server.addAdUnit("FullScreenAppOpen", "admob", "app-open-unit");
        Purchase purchase = new Purchase(sku(), "order-1", "token-1", 0);
        // Added before the main screen opens, so the purchase is already owned at start-up.
        IabHelper.addTestPurchase(purchase);

        DrawerLayoutActivity main = driver.mainScreen();
        // -1 means the row is gone.
        assertEquals(-1, removeAdsRow(main));
        assertNull(AppDriver.findByText(main.findViewById(R.id.ad_layout_for_clipping), "Ad"));

        // The store reports the purchase as made: the app has the back-end check the receipt, which is refused.
        Field listener = DrawerLayoutActivity.class.getDeclaredField("purchaseFinishedListener");
        listener.setAccessible(true);
        ((IabHelper.OnIabPurchaseFinishedListener) listener.get(main))
                .onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        // The receipt check is asynchronous, so this polls until its transaction is logged.
        assertTrue(AppDriver.waitFor(5000, () -> driver.server.transactions().size() == 1));
        assertEquals("token-1", driver.server.receipts().get(0).get("Token").getAsString());
        JsonObject logged = driver.server.transactions().get(0);
        assertEquals("FAILED", logged.get("Status").getAsString());
        assertEquals("order-1", logged.get("OrderId").getAsString());
        // The logged transaction carries the order id, status FAILED, and the server's refusal
        // message.
        assertTrue(logged.get("ErrorCodeAndMessage").getAsString().contains("Some Error Happened in Registration"));
    }

    private static String sku() {
        // The SKU is the application's package name plus .noads, so it follows the package name.
        return RuntimeEnvironment.getApplication().getPackageName() + ".noads";
    }

    private void tapRemoveAds(DrawerLayoutActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.home_page_drawer_content);
        // Only the position is used here: the view is null and the id is 0.
        drawer.performItemClick(null, removeAdsRow(main), 0);
        // Gives the purchase flow and its logging 2 s to finish before the assertions.
        AppDriver.idle(2000);
    }

    /** Position of the remove-ads row in the drawer, or -1. */
    private static int removeAdsRow(DrawerLayoutActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.home_page_drawer_content);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Matches on the drawer_remove_ads string, whatever position the row has.
            if (main.getString(R.string.drawer_remove_ads).equals(((MpCategory) drawer.getAdapter().getItem(i)).getFormName())) {
                return i;
            }
        }
        return -1;
    }
}
