/*
 * Runs the main news screen: a header bar, a side drawer that lists categories and app actions,
 * and a category pager that comes from CategoryPagerTemplate. onCreate builds the header and
 * drawer views and asks for categories. Once categoriesReceived runs, the drawer adapter and pager
 * exist, and a drawer tap either opens another screen or moves the pager through updatePager.
 * Drawer picks and pager scrolls share the inherited cats list and currentTabPosition, which keeps
 * the header title, the highlighted drawer row and the fragment's articles in step. The screen
 * also runs the remove-ads purchase (buy, validate with the server, log the receipt) and loads
 * rectangle ads into whatever view the current fragment hands over through setCurrentRectView.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.mpanalytics.classes.RegisterReceiptObject;
import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.adapters.DrawerCategoriesAdapter;
import com.lanlelor.android.fragments.CategoryFragment;
import com.lanlelor.android.fragments.GeneralFragment;
import com.lanlelor.android.fragments.ImageFragment;
import com.lanlelor.android.fragments.VideoFragment;
import com.lanlelor.android.mp.CategoriesCustomizer;
import com.lanlelor.android.mp.requests.AndroidProductInAppRegisteration;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguageLocales;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.RegisterReceiptEnum;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.RootUtil;
import com.lanlelor.android.widgets.DamascusEditText;
import com.lanlelor.android.widgets.HelveticaNeueLightTextView;
import com.lanlelor.android.widgets.Popup;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;
import com.lanlelor.android.widgets.TheMixArabTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Pager screen with a drawer. cats, currentTabPosition, categoryPager, isAdsPurchased, adsSku,
 * inAppPurchaseUtility and the ad flags are not declared here, so they come from the superclass
 * chain.
 */
public class DrawerLayoutActivity extends CategoryPagerTemplate
{
	/********************************************************* Declarations **************************************************************/
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's list view. Each row is an MpCategory, either a content category that maps to a
	 * pager page or an action such as About or Rate.
	 */
	private ListView sideMenuCategoryList;
	/**
	 * Stays null until categoriesReceived builds it, so code that runs earlier has to check for
	 * null first, as updateDrawerCategories does.
	 */
	private DrawerCategoriesAdapter drawerCategAdapter;
	
	private ImageView slideMenuButton;
	
	private TheMixArabTextView headerTitle;
	
	private HelveticaNeueLightTextView languageText;
	
	private DamascusEditText searchBox;
	
	/********************************************************* End Declarations **************************************************************/
	//set where we want the rect ad in this page
	public ViewGroup currentRectView;
	
	
	/********************************************************* Overrides **************************************************************/
	/**
	 * This function is called when the activity is opened for the first time
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initHeader and initDrawer look their views up with findViewById, so they depend on the
		// content being in place once super.onCreate returns.
		super.onCreate(savedInstanceState);
		Log.i("","the general activity is now called initializingDrawer");
		
		// initHeader has to run before any drawer callback, because toggleDrawer, DrawerIsOpened
		// and DrawerIsClosed all set the image on slideMenuButton, which initHeader looks up.
		initHeader();
		
		//here we init the drawer layout
		initDrawer();
		
		//here we get the categories
		getCategories();
		
		// Fetching the token is asynchronous. Push registration with the analytics service happens
		// in the completion callback, after onCreate has already returned.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
				{
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task)
					{
						// When the fetch fails, the failure is logged and push registration is
						// skipped. Nothing here retries it.
						if (!task.isSuccessful())
						{
							com.lanlelor.android.utils.Log.w("FCM", "getInstanceId failed", task.getException());
							return;
						}
						
						// Get new Instance ID token
						String token = task.getResult().getToken();
						
						//register the push with mp-analytics
						MpAnalyticsManager mp = new MpAnalyticsManager(DrawerLayoutActivity.this);
						
						// Sets the primary and fallback service URLs on the analytics manager
						// before registerPush is called with the token.
						mp.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
						
						mp.registerPush(token);
						
						com.lanlelor.android.utils.Log.d("FCM", "The Token is: " + token);
					}
				});
	}
	
	//set the rect view when it is needed
	public void setCurrentRectView(ViewGroup currentRectView)
	{
		// Stores the view so that requestRectAd and its callbacks use it later.
		this.currentRectView = currentRectView;
		
		GeneralFragment g = getCurrentFragment();
		// Hands the view to the current fragment only when it is a CategoryFragment or a
		// VideoFragment. For any other fragment type the view is just stored here.
		if (g instanceof CategoryFragment)
		{
			CategoryFragment f = (CategoryFragment) g;
			f.setCurrenRectAd(currentRectView);
		}else if (g instanceof VideoFragment)
		{
			VideoFragment f = (VideoFragment) g;
			f.setCurrenRectAd(currentRectView);
		}
	}
	
	/**
	 * This function is called when the activity is stopped
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	
	
	private boolean showInterstitialOnlyOnce = true;

	private LinearLayout headerParent;
	
	@Override
	public boolean showAds()
	{
		// True when either of the inherited article-listing ad flags is set. pagerScrolled checks
		// this together with isAdsPurchased before it reloads the ad.
		return showBannerHideRectInArticleListing || showHideRectAndBannerInArticleListing;
	}
	/********************************************************* End Overrides **************************************************************/
	
	//help overlay view
	private View helpView;
	
	/**
	 * This function adds the layout of help (because the help sections are just for the first time)
	 */
	private void addHelpLayout()
	{
		// Inflated with no parent and then added to the android.R.id.content frame, so the help
		// overlay sits on top of the whole activity.
		helpView = LayoutInflater.from(this).inflate(R.layout.widget_section_help, null);
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		layout.addView(helpView);
		
		ProximaNovaBoldTextView text = (ProximaNovaBoldTextView) helpView.findViewById(R.id.section_help_text);
		text.setText(getString(R.string.drawer_section_help));
		
		// Right-aligns the help text for languages that are not left-to-right.
		if(!MyUtility.isLeftToRight(MyUtility.getLanguageId()))
			text.setGravity(Gravity.RIGHT);
		
		helpView.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// helpView is set to null below, so the null check lets only the first touch
				// remove the overlay and schedule the flag.
				if(helpView != null)
				{
					//put the value positive after a second
					Handler handler = new Handler();
					// The section-help flag is written one second after the touch rather than
					// right away.
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							MyUtility.setSectionHelp(true);
						}
					}, 1000);
					
					//remove the help view
					FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
					layout.removeView(helpView);
					
					helpView = null;
				}
				
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
	}

	//<editor-fold desc="Drawer Part in the beginning">
	/**
	 * This function initializes the drawer layout which will contain the categories
	 */
	public void initDrawer()
	{
		//get the drawer layout, and set the adapter, and set the listener on opening
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		// The search box acts as an entry point: a click on it opens SearchActivity, passing the
		// category that getSearchCategory builds.
		searchBox = (DamascusEditText) findViewById(R.id.home_page_drawer_search_box);
		
		searchBox.setHint(getString(R.string.drawer_search_box_text));
		
		
		// SRC_ATOP tints the box's existing background drawable with the search_background color
		// and keeps the drawable's shape.
		searchBox.getBackground().setColorFilter(getResources().getColor(R.color.search_background), PorterDuff.Mode.SRC_ATOP);
		
		searchBox.setOnTouchListener(new DegradeAlphaTouchListener()
		{
			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();
				
				Intent search = new Intent(DrawerLayoutActivity.this, SearchActivity.class);
				
				search.putExtra(Constants.FRAGMENT_PARCELABLE_OBJECT, getSearchCategory());
				startActivity(search);
			}
		});
				
		sideMenuCategoryList = (ListView) findViewById(R.id.home_page_drawer_content);
		
		// Bottom padding combined with setClipToPadding(false) lets rows scroll through the
		// padding area, so the last row can be scrolled clear of the bottom edge.
		sideMenuCategoryList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.category_fragment_article_listing_list_clip_margin));
		sideMenuCategoryList.setClipToPadding(false);
		
		// Only the open and close events are used, to keep the slide-menu icon in sync when the
		// user swipes the drawer instead of tapping the button.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
		{

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				DrawerIsOpened();
			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				DrawerIsClosed();
			}

			@Override
			public void onDrawerStateChanged(int newState)
			{
			}
		});

		//here we add the listener to the drawer list view, in order to update the pager position value accordingly
		sideMenuCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				//<editor-fold desc="Checking which type to open..">
				if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.SECTION.getValue())
				{
					return;
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.RESTORE_SETTINGS.getValue())
				{
					//reset the app locally
					resetApplication();
					return;
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.CHANGE_LANGUAGE.getValue())
				{
					startActivity(new Intent(DrawerLayoutActivity.this, ChangeLanguageActivity.class));
					return;
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.MY_REPORT_TYPE.getValue())
				{
					//open the upload page by default
					startActivity(new Intent(DrawerLayoutActivity.this, UreportActivity.class));
				}
				else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.MY_ADD_SOURCE.getValue())
				{
					//open the page matching the current language

					Intent intent = new Intent(DrawerLayoutActivity.this, WebViewActivity.class);
					// The blog URL follows the current language (English, Arabic or French). For
					// any other language no URL extra is added.
					if (MyUtility.getLanguageId() == MpLanguages.English.getValue())
						intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.blog));
					else if (MyUtility.getLanguageId() == MpLanguages.Arabic.getValue())
						intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.blog_ar));
					else if (MyUtility.getLanguageId() == MpLanguages.French.getValue())
						intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.blog_fr));
					intent.putExtra(Constants.WEBVIEW_ACTIVITY_TITLE, getString(R.string.upload_site));
					intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
					startActivity(intent);
				}
				else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.GET_RID_OF_ADS.getValue())
				{
					// The purchase starts only when the helper exists and reports itself
					// available, and its result arrives in purchaseFinishedListener. In every
					// other case the user sees the no-account popup.
					if (inAppPurchaseUtility != null)
					{
						if(inAppPurchaseUtility.inAppPurchaseUtilityAvailable)
							inAppPurchaseUtility.purchaseItem(adsSku, purchaseFinishedListener, "");
						else
							showNoAccountSetPopup();
					}
					else
						showNoAccountSetPopup();
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.ABOUT.getValue())
				{
					startActivity(new Intent(DrawerLayoutActivity.this, AboutUs.class));
					return;
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.SEND_FEEDBACK.getValue())
				{
					startActivity(new Intent(DrawerLayoutActivity.this, ContactUs.class));
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.RATE_THIS_APP.getValue())
				{

					MyUtility.launchMarket(DrawerLayoutActivity.this);

					// Records the rate-app event with adjust after the store has been launched.
					MyUtility.registerAdjust(getString(R.string.adjust_rate_app));
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.FOLLOW_US.getValue())
				{

					Intent intent = new Intent(DrawerLayoutActivity.this, WebViewActivity.class);
					intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.app_twitter));
					intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
					startActivity(intent);
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.LIKE_US.getValue())
				{

					Intent intent = new Intent(DrawerLayoutActivity.this, WebViewActivity.class);
					intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.app_facebook));
					intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
					startActivity(intent);
				} else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.MY_MORE_APPS.getValue())
				{
					MyUtility.launchMobilePasseMarket(DrawerLayoutActivity.this);
				}else if (Integer.parseInt(((MpCategory) parent.getAdapter().getItem(position)).getFormTypeId()) == MpCategoryType.TELL_A_FRIEND_TYPE.getValue())
				{
					Intent intent = new Intent(DrawerLayoutActivity.this, TellAFriendIndependentActivity.class);
					startActivity(intent);
				}
				else
				{
					//highlight the selected category
					((DrawerCategoriesAdapter) parent.getAdapter()).setSelectedRow(view, position);
					((DrawerCategoriesAdapter) parent.getAdapter()).notifyDataSetChanged();
					
					//update the currentTabPosition
					updatePager(((MpCategory) parent.getAdapter().getItem(position)).getClickPosition(), ((MpCategory) parent.getAdapter().getItem(position)).getDisableDrawerToggle());
				}
				//</editor-fold>
			}
		});
	}
	
	private void resetApplication()
	{
		// The reset popup is offered only when a network is available. Otherwise the inherited
		// noInternetDialog is shown through MyUtility.
		if (MyUtility.isNetworkAvailable(DrawerLayoutActivity.this))
		{
			final Popup pop = new Popup(DrawerLayoutActivity.this);
			pop.setPopupTitle(getString(R.string.reset_popup_title));
			pop.show();
			
			pop.setPositiveButtonText(getString(R.string.yes));
			pop.getPositiveButton().setOnTouchListener(new DegradeAlphaTouchListener()
			{
				@Override
				public void viewIsClicked()
				{
					super.viewIsClicked();
					
					// Yes calls MyUtility.resetApp. No only hides the popup.
					MyUtility.resetApp(DrawerLayoutActivity.this);
				}
			});
			
			pop.setNegativeButtonText(getString(R.string.no));
			pop.getNegativeButton().setOnTouchListener(new DegradeAlphaTouchListener()
			{
				@Override
				public void viewIsClicked()
				{
					super.viewIsClicked();
					
					pop.hide();
				}
			});
			
		} else
		{
			MyUtility.showNoInternetPopup(noInternetDialog, DrawerLayoutActivity.this);
		}
	}
	
	private void showNoAccountSetPopup()
	{
		final Popup pop = new Popup(DrawerLayoutActivity.this);
		pop.setPopupTitle(getString(R.string.no_account));
		pop.show();
		
		pop.setPositiveButtonText(getString(R.string.ok));
		pop.getPositiveButton().setOnTouchListener(new DegradeAlphaTouchListener()
		{
			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();
				
				pop.hide();
			}
		});

		// Hides the negative button so the popup has a single OK button.
		pop.getNegativeButton().setVisibility(View.GONE);
	}
	
	/**
	 * Receives the result of purchaseItem. Failures are logged, and a success goes on to server
	 * validation through registerWithServer.
	 */
	private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info)
		{
			if (result.isFailure())
			{

				// A failure with response code -1005 is dropped without logging. Other failures
				// are logged with the purchase's own SKU and order id when info has a non-empty
				// SKU, and with adsSku and "UNDEFINED" otherwise.
				if (result.getResponse() == -1005)
				{
					//nothing to log for this response
				} else
				{
					if(info != null && info.getSku() != null && info.getSku().length() > 0)
						logInAppPurchase(info.getSku(), info.getOrderId(), true, result);
					else
						logInAppPurchase(adsSku, "UNDEFINED", true, result);
				}
			} else
			{
				// The success path reads info.getSku() directly. An empty SKU is logged as a
				// failed purchase, and a non-empty one is sent to the server for validation.
				if (info.getSku().equals(""))
					logInAppPurchase(adsSku, "UNDEFINED", true, "Error purchasing: the sku returned is empty");
				else
				{	
					registerWithServer(info);
				}
			}
		}
	};
	
	private void registerWithServer(final Purchase info)
	{
		// The registration body always uses adsSku as ProductId, whatever SKU the purchase
		// reports. The purchase token and this app's GUID and package name complete it.
		AndroidProductInAppRegisteration androidProductInAppRegisteration = new AndroidProductInAppRegisteration();
		androidProductInAppRegisteration.GUID = getString(R.string.app_guid);
		androidProductInAppRegisteration.PackageName = getApplicationContext().getPackageName();
		androidProductInAppRegisteration.ProductId = adsSku;
		androidProductInAppRegisteration.Token = info.getToken();
		
		ServiceManager s = new ServiceManager(this, false);
		s.validateAndroidAppProductReceipt(MyUtility.toJson(androidProductInAppRegisteration), new CallBack()
		{			
			@Override
			public void run(Object... params)
			{
				// A callback with no params does nothing, not even log a failure.
				if(params != null && params.length > 0)
				{
					ResponseData result = (ResponseData) params[0];
					// output must parse as an integer, and only a value above zero counts as
					// accepted. Acceptance calls purchasesReceived(true), logs a success receipt
					// and records the adjust purchase event. A null output or a value of zero or
					// less logs a failed receipt.
					if(result.output != null && Integer.parseInt(result.output) > 0)
					{
						purchasesReceived(true);
						
						logInAppPurchase(info.getSku(), info.getOrderId(), false, null);
						MyUtility.registerAdjustInappPurchase(getString(R.string.adjust_remove_ads));
					}
					else
					{
						if (info != null && info.getSku() != null)
							logInAppPurchase(info.getSku(), info.getOrderId(), true, "Some Error Happened in Registration");
						else
							logInAppPurchase(adsSku, "UNDEFINED", true, "Some Error Happened in Registration");
					}
					
				}
			}
		});
	}
	
	public void logInAppPurchase(String sku, String orderId, boolean isCanceled, Object o)
	{
		// Builds the error text from o. An IabResult with response 6 and message "x" gives "Iab
		// Error: 6 x", and a String s gives "General Error: s". A null o, or o of any other type,
		// leaves "NO ERROR".
		String errorCodeAndMessage = "NO ERROR";

		if (o != null)
		{
			if (o instanceof IabResult)
			{
				IabResult i = (IabResult) o;
				errorCodeAndMessage = "Iab Error: " + i.getResponse() + " " + i.getMessage();
			} else if (o instanceof String)
			{
				errorCodeAndMessage = "General Error: " + o;
			}
		}

		// isCanceled true is reported as FAILED and false as SUCCEED. A null orderId is sent as
		// "UNDEFINED".
		String isCanceledText = isCanceled ? "FAILED" : "SUCCEED";
		String orderIdentifier = orderId != null ? orderId : "UNDEFINED";
		try
		{
			// If building the receipt JSON throws JSONException, the stack trace is printed and no
			// receipt is sent.
			RegisterReceiptObject obj = new RegisterReceiptObject(
					DrawerLayoutActivity.this, MyUtility.getLanguageId(),
					RegisterReceiptEnum.Consumable.getValue(), sku,
					orderIdentifier, 5.0F, isCanceledText, 0, errorCodeAndMessage, RootUtil.isDeviceRooted());

			ServiceManager s = new ServiceManager(DrawerLayoutActivity.this, false);
			s.registerInappPurchaseReceiptv2(obj.getObject().toString(),
					new CallBack() {

						@Override
						public void run(Object... params)
						{
							// The server's reply is only logged, so a failed receipt registration
							// has no effect on the UI.
							com.lanlelor.android.utils.Log.i("", "the result of registration is: " + params);
						}
					});

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	//returns the category that is passed to the search activity when the user clicks the search box
	public MpCategory getSearchCategory()
	{
		// The search category carries nothing but its form name, which is the same text as the
		// search box hint.
		MpCategory category = new MpCategory();
		category.setFormName(getString(R.string.drawer_search_box_text));
		
		return category;		
	}
	
	//</editor-fold>

	/**
	 * This function initializes the header
	 */
	public void initHeader()
	{
		((ViewStub) findViewById(R.id.category_view_stub)).setVisibility(View.VISIBLE);

		// Making the ViewStub visible inflates the header layout, so these lookups have to come
		// after it.
		headerParent = (LinearLayout) findViewById(R.id.category_header_layout);
		//set the color of the background
		headerParent.setBackgroundColor(MyUtility.getPrimaryColor());

		slideMenuButton = (ImageView) findViewById(R.id.category_header_slide_menu_button);
		headerTitle = (TheMixArabTextView) findViewById(R.id.category_header_title);

		languageText = (HelveticaNeueLightTextView) findViewById(R.id.category_header_language_holder);

		// The language switch is set up only when the has_initial_language resource is false.
		// Otherwise languageText gets no text and no click handling here.
		if(!getResources().getBoolean(R.bool.has_initial_language))
			initLanguageSwitch();

		//slide menu button listener: toggle the drawer when the button is clicked
		slideMenuButton.setOnTouchListener(new DegradeAlphaTouchListener()
		{
			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();

				toggleDrawer();
			}
		});
	}


	/**
	 * This function initializes the language switch
	 */
	public void initLanguageSwitch()
	{
		com.lanlelor.android.utils.Log.i("", "the size is: " + MyUtility.getArray(Constants.APP_LANGUAGES, DrawerLayoutActivity.this).length);

		// The switch is built only when exactly two app languages are configured. With any other
		// count the label and its listener are left untouched.
		if (MyUtility.getArray(Constants.APP_LANGUAGES, DrawerLayoutActivity.this) != null && MyUtility.getArray(Constants.APP_LANGUAGES, DrawerLayoutActivity.this).length == 2)
		{
			String languageToToggle = "";

			// The label shows the locale value of the language the user would switch to. If that
			// id matches none of the listed languages, the label is set to the empty string.
			int languageToggle = getToggleLanguage();

			if (languageToggle == MpLanguages.Arabic.getValue())
				languageToToggle = MpLanguageLocales.Arabic.getValue();
			else if (languageToggle == MpLanguages.English.getValue())
				languageToToggle = MpLanguageLocales.English.getValue();
			else if (languageToggle == MpLanguages.French.getValue())
				languageToToggle = MpLanguageLocales.French.getValue();
			else if (languageToggle == MpLanguages.Turkey.getValue())
				languageToToggle = MpLanguageLocales.Turkey.getValue();
			else if (languageToggle == MpLanguages.Persian.getValue())
				languageToToggle = MpLanguageLocales.Persian.getValue();
			else if (languageToggle == MpLanguages.Chinese.getValue())
				languageToToggle = MpLanguageLocales.Chinese.getValue();

			languageText.setText(languageToToggle);

			//switch between the two app languages if the language switch is clicked
			languageText.setOnTouchListener(new DegradeAlphaTouchListener()
			{
				@Override
				public void viewIsClicked()
				{
					super.viewIsClicked();

					//the popup messages are shown in the language we will switch into
					int languageToggle = getToggleLanguage();

					int changeLanguagePopupTitle = 0;
					int changeLanguageYesButtonTitle = 0;
					int changeLanguageNoButtonTitle = 0;

					//here we set the title of the popup and yes and no based on the language that we will switch into, ex: language now is english, so we will show the
					//popup title in arabic
					if (languageToggle == MpLanguages.Arabic.getValue())
					{
						changeLanguagePopupTitle = R.string.change_language_popup_title_ar;
						changeLanguageYesButtonTitle = R.string.yes_ar;
						changeLanguageNoButtonTitle = R.string.no_ar;
					}
					else if (languageToggle == MpLanguages.English.getValue())
					{
						changeLanguagePopupTitle = R.string.change_language_popup_title_en;
						changeLanguageYesButtonTitle = R.string.yes_en;
						changeLanguageNoButtonTitle = R.string.no_en;
					}
					else if(languageToggle == MpLanguages.French.getValue())
					{
						changeLanguagePopupTitle = R.string.change_language_popup_title_fr;
						changeLanguageYesButtonTitle = R.string.yes_fr;
						changeLanguageNoButtonTitle = R.string.no_fr;
					}
					else if (languageToggle == MpLanguages.Turkey.getValue())
					{
						changeLanguagePopupTitle = R.string.change_language_popup_title_tr;
						changeLanguageYesButtonTitle = R.string.yes_tr;
						changeLanguageNoButtonTitle = R.string.no_tr;
					}
					else if (languageToggle == MpLanguages.Persian.getValue())
					{
						changeLanguagePopupTitle = R.string.change_language_popup_title_fa;
						changeLanguageYesButtonTitle = R.string.yes_fa;
						changeLanguageNoButtonTitle = R.string.no_fa;
					}
					else if (languageToggle == MpLanguages.Chinese.getValue())
					{
						changeLanguagePopupTitle = R.string.change_language_popup_title_zh;
						changeLanguageYesButtonTitle = R.string.yes_zh;
						changeLanguageNoButtonTitle = R.string.no_zh;
					}


					final Popup pop = new Popup(DrawerLayoutActivity.this);
					pop.setPopupTitle(getString(changeLanguagePopupTitle));
					pop.show();

					pop.setPositiveButtonText(getString(changeLanguageYesButtonTitle));
					pop.getPositiveButton().setOnTouchListener(new DegradeAlphaTouchListener()
					{
						@Override
						public void viewIsClicked()
						{
							super.viewIsClicked();

							// get the current language value, and change it to its opposite
							MyUtility.setLanguageId(String.valueOf(getToggleLanguage()), DrawerLayoutActivity.this);

							//restart the application with this new language id
							MyUtility.restartApp(DrawerLayoutActivity.this);
						}
					});

					pop.setNegativeButtonText(getString(changeLanguageNoButtonTitle));
					pop.getNegativeButton().setOnTouchListener(new DegradeAlphaTouchListener()
					{
						@Override
						public void viewIsClicked()
						{
							super.viewIsClicked();

							pop.hide();
						}
					});
				}
			});
		}
	}

	public int getToggleLanguage()
	{
		// Returns whichever of the two configured ids is not the current one. With APP_LANGUAGES
		// {"3","7"} and a current id of 3 the result is 7. Any other current id, including one
		// that is in neither slot, returns 3.
		int languageToggle = 0;

		//return the app language that is not the current one
		if (Integer.parseInt(MyUtility.getArray(Constants.APP_LANGUAGES, DrawerLayoutActivity.this)[0]) == MyUtility.getLanguageId())
			languageToggle = Integer.parseInt(MyUtility.getArray(Constants.APP_LANGUAGES, DrawerLayoutActivity.this)[1]);
		else
			languageToggle = Integer.parseInt(MyUtility.getArray(Constants.APP_LANGUAGES, DrawerLayoutActivity.this)[0]);

		return languageToggle;
	}

	public void toggleDrawer(int gravity)
	{
		// Checks the edge that was passed in. When the drawer is open, the icon goes back to the
		// menu image and closeDrawer picks START or END from the language direction.
		if (mDrawerLayout.isDrawerOpen(gravity))
		{
			slideMenuButton.setImageResource(R.drawable.category_header_slide_menu_button);

			closeDrawer();
		} else
		{
			// Chooses the close-icon variant that matches the side the drawer opens from.
			if (gravity == Gravity.LEFT)
				slideMenuButton.setImageResource(R.drawable.category_header_slide_menu_close_ltr);
			else
				slideMenuButton.setImageResource(R.drawable.category_header_slide_menu_close_rtl);

			openDrawer(gravity);
		}
	}

	public void closeDrawer()
	{
		if (MyUtility.isLeftToRight(getLanguageId()))
			mDrawerLayout.closeDrawer(Gravity.START);
		else
			mDrawerLayout.closeDrawer(Gravity.END);
	}

	public void openDrawer(int gravity)
	{
		// The edge is START for left-to-right languages and END for all others.
		if (MyUtility.isLeftToRight(getLanguageId()))
			mDrawerLayout.openDrawer(Gravity.START);
		else
			mDrawerLayout.openDrawer(Gravity.END);
	}
	
	
	/**
	 * This function is called when the categories is received
	 */
	@Override
	protected void categoriesReceived()
	{
		// Runs after the superclass has handled the categories. It shows the help overlay while
		// the section-help flag is unset, then sets the title from cats, builds the drawer list
		// and sets up the pager. updateHeaderTitle indexes cats, so the list must already be
		// filled at this point.
		super.categoriesReceived();
		
		if(!MyUtility.getSectionHelp())
			addHelpLayout();
		
		updateHeaderTitle();
		
		// CategoriesCustomizer turns the raw categories and the purchase flag into the rows the
		// drawer shows, which include the action rows handled in the item click listener.
		drawerCategAdapter = new DrawerCategoriesAdapter(this, CategoriesCustomizer.getCutomizedCategories(this, cats, isAdsPurchased));
		sideMenuCategoryList.setAdapter(drawerCategAdapter);
		
		initPager();
		
		//remove the remove ads from the drawer
		if(isAdsPurchased)
			removeRemoveAdsFromList();
	}
	
	private void updateDrawerCategories()
	{
		// Does nothing before categoriesReceived has created the adapter, or while cats is null or
		// empty.
		if(drawerCategAdapter != null && cats != null && cats.size() > 0)
		{
			drawerCategAdapter.setCategories(CategoriesCustomizer.getCutomizedCategories(this, cats, isAdsPurchased));
			drawerCategAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void pagerScrolled(int position)
	{
		super.pagerScrolled(position);
		
		updateHeaderTitle();

		// The adapter converts the pager position into a drawer row index, because the drawer also
		// holds rows that are not pages. The item click listener goes the other way through
		// getClickPosition.
		drawerCategAdapter.setSelectedRow(sideMenuCategoryList.getChildAt(drawerCategAdapter.getIndexToSelectGivenClickIndex(position)), drawerCategAdapter.getIndexToSelectGivenClickIndex(position));
		drawerCategAdapter.notifyDataSetChanged();
		
		refreshArticles(position);
		
		// When ads are shown and not purchased, the current ad is destroyed and a new one loaded
		// for the new page.
		if (!isAdsPurchased && showAds())
		{
			//restart the ad
			LORREVO.destroyAd();
			LORREVO.loadNewAd(DrawerLayoutActivity.this);
		}
	}
	
	/**
	 * Tells a category or video fragment to redraw its list, then fetches new articles only when
	 * the fragment's data is stale. When there is no current fragment, nothing happens.
	 */
	private void refreshArticles(int position)
	{
		//the position will be the index of the category
		GeneralFragment g = getCurrentFragment();
		
		if(g != null)
		{
			if (g instanceof CategoryFragment || g instanceof VideoFragment || g instanceof ImageFragment)
			{
				if (g instanceof CategoryFragment)
				{
					CategoryFragment f = (CategoryFragment) g;

					f.notifyDataSetChange();
				}

				if (g instanceof VideoFragment)
				{
					VideoFragment f = (VideoFragment) g;

					f.notifyDataSetChange();
				}

			}
		}
		
		boolean allowToRefresh = true;
		
		//only refresh if the current category was last updated longer ago than the refresh delay
		
		if(g != null)
		{
			// Refreshes only when strictly more than GET_NEW_ARTICLES_HANDLER_DELAY milliseconds
			// have passed since the fragment's lastUpdated.
			if(System.currentTimeMillis() - g.lastUpdated > Constants.GET_NEW_ARTICLES_HANDLER_DELAY)
				allowToRefresh = true;
			else
				allowToRefresh = false;
		}
		
		if(g != null && allowToRefresh)
		{
			com.lanlelor.android.utils.Log.i("", "we here will get the new articles " + position + " " + System.currentTimeMillis() + " " + g.lastUpdated + " " + Constants.GET_NEW_ARTICLES_HANDLER_DELAY);
			
			// Image fragments get the fetch as well, even though they did not get the
			// notifyDataSetChange call above.
			if (g instanceof CategoryFragment || g instanceof VideoFragment || g instanceof ImageFragment)
			{
				//get the latest articles of the current fragment
				g.getLatestArticles(true);
			}
		}
	}
	
	/**
	 * This function is called when the activity is opened or resumed again
	 */
	@Override
	protected void onResume()
	{
		// Coming back to the screen runs the staleness check again for the current tab.
		super.onResume();
		
		//here gets the new articles if needed, based on the latest updated time
		refreshArticles(currentTabPosition);
	}
	
	/**
	 * Called from the drawer listener when the drawer finishes opening, so a swipe-open also shows
	 * the close icon for the language's side.
	 */
	public void DrawerIsOpened()
	{
		if (MyUtility.isLeftToRight(MyUtility.getLanguageId()))
			slideMenuButton.setImageResource(R.drawable.category_header_slide_menu_close_ltr);
		else
			slideMenuButton.setImageResource(R.drawable.category_header_slide_menu_close_rtl);
	}

	/**
	 * Called from the drawer listener when the drawer closes, so a swipe-close also restores the
	 * menu icon.
	 */
	public void DrawerIsClosed()
	{
		slideMenuButton.setImageResource(R.drawable.category_header_slide_menu_button);
	}
	
	private void updatePager(int currentTabPosition, boolean disableDrawerToggle)
	{
		//this function will change the pager item view given the position

		if(!disableDrawerToggle)
			toggleDrawer();
		
		// The new index is stored before setCurrentItem and updateHeaderTitle are called, so the
		// title is read for the page being moved to.
		this.currentTabPosition = currentTabPosition;
		
		com.lanlelor.android.utils.Log.i("","the current value is: " + this.currentTabPosition);
		
		categoryPager.setCurrentItem(currentTabPosition);
		
		updateHeaderTitle();
		
	}
	
	private void updateHeaderTitle()
	{
		// currentTabPosition has to be a valid index into cats. For example, position 2 shows the
		// form name of the third category.
		headerTitle.setText(cats.get(currentTabPosition).getFormName());
		
	}
	
	private void toggleDrawer()
	{
		// Passes LEFT for left-to-right languages and RIGHT otherwise, which is the edge
		// toggleDrawer(int) checks with isDrawerOpen.
		if(MyUtility.isLeftToRight(getLanguageId()))
			toggleDrawer(Gravity.LEFT);
		else
			toggleDrawer(Gravity.RIGHT);
	}
	

	//<editor-fold desc="Inner variables and functions">
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_drawer_layout;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The rectangle ad is destroyed on every pause. It comes back only when requestRectAd is
		// called again.
		MPADRect.destroyAd();
	}

	@Override
	public void purchasesReceived(boolean isUserNotPurchased)
	{
		super.purchasesReceived(isUserNotPurchased);

		// With false, the drawer rows are rebuilt and the current page's rectangle ad is
		// requested. With true, removeRemoveAdsFromList runs, and it only acts when isAdsPurchased
		// is set. registerWithServer passes true once the server accepts a purchase.
		if(!isUserNotPurchased)
			updateDrawerCategories();

		if (!isUserNotPurchased)
		{
			//request the rect ad of the current page
			requestRectAdFromForeground();
		} else
		{
			//has purchased ads, so remove it.
			removeRemoveAdsFromList();
		}
	}

	private void removeRemoveAdsFromList()
	{
		if(isAdsPurchased)
		{
			if (drawerCategAdapter != null)
			{
				// Copies the adapter's rows and keeps every row except GET_RID_OF_ADS rows and
				// SECTION rows whose form id is 123. For example, [SECTION 123, GET_RID_OF_ADS,
				// ABOUT] becomes [ABOUT].
				List<MpCategory> categories = new ArrayList<>(drawerCategAdapter.getCategories());
				List<MpCategory> filteredCategories = new ArrayList<>();

				for (int i = 0; i < categories.size(); i++)
				{
					if (!(Integer.parseInt(categories.get(i).getFormTypeId()) == MpCategoryType.GET_RID_OF_ADS.getValue()) && !(Integer.parseInt(categories.get(i).getFormTypeId()) == MpCategoryType.SECTION.getValue() && categories.get(i).getFormId() == 123))
						filteredCategories.add(categories.get(i));
				}
				drawerCategAdapter.setCategories(filteredCategories);
				drawerCategAdapter.notifyDataSetChanged();
			}
		}
	}

	//requests the rect ad unless the current fragment has disabled rect ad loading
	private void requestRectAdFromForeground()
	{
		// The default is to request the ad, which also covers a null fragment and other fragment
		// types. Category and video fragments can opt out through disableRectAdLoad.
		boolean requestAd = true;

		GeneralFragment fragment = getCurrentFragment();

		if(fragment instanceof  CategoryFragment)
		{
			if(!((CategoryFragment) fragment).disableRectAdLoad)
				requestAd = true;
			else
				requestAd = false;
		}
		else if(fragment instanceof VideoFragment)
		{
			if(!((VideoFragment) fragment).disableRectAdLoad)
				requestAd = true;
			else
				requestAd = false;
		}

		if(requestAd)
			requestRectAd("purchases_received");
	}

	public static AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject()
	{
		// A static method, so it can be called without an activity. It points the native ad's
		// parts at the article listing item's layout and view ids, and colors the headline and
		// call-to-action with the app's primary color.
		AdmobContentNativeAdvancedResInts admobNativeAdResObj = new AdmobContentNativeAdvancedResInts();
		admobNativeAdResObj.parentRes = R.layout.widget_native_advanced_ad_layout;
		admobNativeAdResObj.headLineRes = R.id.article_listing_item_title;
		admobNativeAdResObj.contentAdLogo = R.id.article_listing_item_logo;
		admobNativeAdResObj.contentAdImageRes = R.id.article_listing_item_image;
		admobNativeAdResObj.contentAdBody = R.id.article_listing_item_text;
		admobNativeAdResObj.contentAdCallToAction = R.id.article_listing_item_action;

		//here we add the colors we need
		admobNativeAdResObj.bodyColor = Color.BLACK;
		admobNativeAdResObj.headLineColor = MyUtility.getPrimaryColor();
		admobNativeAdResObj.callToActionColor = MyUtility.getPrimaryColor();

		//here is the add choices layout adjustment
		if(MyUtility.isLeftToRight(MyUtility.getLanguageId()))
		{
			admobNativeAdResObj.adChoicesMargin = R.dimen.category_fragment_article_listing_background_layout_margin;
		}
		else
		{
			admobNativeAdResObj.adChoicesMargin = R.dimen.ad_choice_margin;
		}

		return admobNativeAdResObj;
	}

	public void requestRectAd(String callFrom)
	{
		// No ad is requested unless a rect view has been set and that view is visible.
		if(currentRectView != null)
		{
			if (currentRectView.getVisibility() == View.VISIBLE)
			{
				com.lanlelor.android.utils.Log.i("", "supposed to request an ad: " + callFrom);

				// The layout, resource ids and listener are all set on MPADRect, and the ad
				// dimensions initialized, before loadNewAd starts the request.
				MPADRect.setLayout(currentRectView);

				//set the ad res objects
				MPADRect.setAdRes(getAdmobNativeAdResObject());

				//show or hide the progress bar kept in the rect view tag while the ad loads
				MPADRect.setListener(new RectCallbacks()
				{
					@Override
					public void RectLoadFailed(String s)
					{

					}

					@Override
					public void RectAdClicked(String s)
					{
						MyUtility.registerAdjust(getString(R.string.adjust_ad_clicked));
					}

					@Override
					public void RectLoadSucceeded(String s)
					{
						// The callbacks read currentRectView when they run, not when they were
						// created. If the view has a tag, that tag must be a ProgressBar, which is
						// shown when the ad is requested and hidden once it loads.
						if (currentRectView.getTag() != null)
							((ProgressBar) currentRectView.getTag()).setVisibility(View.GONE);
					}

					@Override
					public void RectAdRequested(String s)
					{
						if (currentRectView.getTag() != null)
							((ProgressBar) currentRectView.getTag()).setVisibility(View.VISIBLE);

					}
				});

				//here we initialize the rect ad dimen before it is requested
				MyUtility.initializeRectAdDimens();

				MPADRect.loadNewAd(DrawerLayoutActivity.this);
			}
		}
	}


	@Override
	public int getAdLayoutId()
	{
		return R.id.ad_layout_for_clipping;
	}
	//</editor-fold>
}
