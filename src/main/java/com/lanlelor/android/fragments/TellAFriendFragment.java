/*
 * Offers three ways to share the app: Facebook, Twitter and email. One touch listener serves all
 * three buttons and dispatches on the tapped view's id. The Facebook and Twitter paths build an
 * ACTION_SEND intent, scan the activities that can handle it, and launch the first one whose class
 * name matches. Email opens a chooser of mailto handlers and uses a remote, language-matched text
 * instead of the resource text. All launches go through the hosting activity's
 * startActivityForResult, each with its own request code, so the results reach the activity and
 * not this fragment.
 */
package com.lanlelor.android.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrevo.classes.MPConfigurations;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mpnewstemplate.AnalyticsActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;

import java.util.List;

public class TellAFriendFragment extends Fragment
{
	// ################### Class Members ###################
	private LinearLayout				facebook;
	private LinearLayout				twitter;
	private LinearLayout				email;

	private ProximaNovaBoldTextView		facebookText;
	private ProximaNovaBoldTextView		twitterText;
	private ProximaNovaBoldTextView		emailText;

	/**
	 * Shared by all three buttons; the view id picks the action, and ids with no case do nothing.
	 */
	private DegradeAlphaTouchListener	listener	= new DegradeAlphaTouchListener()
													{

														@Override
														public void viewIsClicked(View v)
														{
															super.viewIsClicked(v);
															switch (v.getId())
															{
															case R.id.tell_a_friend_facebook:
																shareOnFacebook();
																break;
															case R.id.tell_a_friend_twitter:
																// Passing null leaves the shared intent with no
																// image stream.
																shareOnTwitter(null);
																break;
															case R.id.tell_a_friend_email:
																sendEmail(getTellAFriendTextFromService());
																break;
															default:
																break;
															}
														}
													};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The listener must be attached to each layout before any tap can reach the switch.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_tell_afriend, container, false);
		facebook = (LinearLayout) view.findViewById(R.id.tell_a_friend_facebook);
		facebook.setOnTouchListener(listener);
		twitter = (LinearLayout) view.findViewById(R.id.tell_a_friend_twitter);
		twitter.setOnTouchListener(listener);
		email = (LinearLayout) view.findViewById(R.id.tell_a_friend_email);
		email.setOnTouchListener(listener);

		facebookText = (ProximaNovaBoldTextView) view.findViewById(R.id.tell_a_friend_facebook_text);
		twitterText = (ProximaNovaBoldTextView) view.findViewById(R.id.tell_a_friend_twitter_text);
		emailText = (ProximaNovaBoldTextView) view.findViewById(R.id.tell_a_friend_email_text);
		initTextViews();

		return view;
	}

	private void initTextViews()
	{
		facebookText.setText(getActivity().getString(R.string.taf_facebook));
		twitterText.setText(getActivity().getString(R.string.taf_twitter));
		emailText.setText(getActivity().getString(R.string.taf_email));
	}

	/**
	 * shows a chooser with the installed apps that can handle a "mailto"
	 * intent, with the given html text as the body
	 */
	public void sendEmail(String text)
	{
		// ACTION_SENDTO with a mailto Uri and an empty address limits the chooser to email apps
		// and leaves the recipient blank.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.taf_check_out) + " " + MyUtility.getApplicationName(getActivity()));
		// Html.fromHtml turns markup such as the <br/> from the service text into formatting. An
		// empty text gives an empty body.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
		getActivity().startActivityForResult(Intent.createChooser(intent, "Send email"), Constants.EMAIL_SHARE);
	}

	/**
	 * shares the tell a friend text through the first facebook share activity
	 * found on the device
	 */
	@SuppressWarnings("deprecation")
	public void shareOnFacebook()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getTellAFriendText());

		PackageManager pm = getActivity().getPackageManager();
		// Queries only; if no activity's class name contains both "facebook" and "shareintent",
		// nothing is launched and the user sees no feedback.
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
		for (final ResolveInfo app : activityList)
		{
			if ((app.activityInfo.name).contains("facebook") && (app.activityInfo.name).contains("shareintent"))
			{
				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				sharingIntent.setComponent(name);
				getActivity().startActivityForResult(sharingIntent, Constants.FACEBOOK_SHARE);
				break;
			}
		}
	}

	public void shareOnTwitter(Uri uri)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// The image/jpeg type decides which activities match the query below, even though the
		// stream may be null.
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getTellAFriendText());

		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
		for (final ResolveInfo app : activityList)
		{
			// The first matching activity whose class name contains "twitter" wins, and the loop
			// stops there.
			if ((app.activityInfo.name).contains("twitter"))
			{
				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				sharingIntent.setComponent(name);
				getActivity().startActivityForResult(sharingIntent, Constants.TWITTER_SHARE);
				break;
			}
		}

	}

	/**
	 * get tell a friend text from resources
	 */
	private String getTellAFriendText()
	{
		// Joins the resource share text and the store URL with a tab and a space.
		StringBuilder builder = new StringBuilder();
		builder.append(getString(R.string.taf_share_ft));
		builder.append("\t " + getString(R.string.app_play_store_url));
		return builder.toString();
	}

	/**
	 * Reads the shared static configuration on AnalyticsActivity and returns the first entry whose
	 * LanguageId equals the current language id, followed by a line break and the store URL. With
	 * no configuration, no entries or no match it returns an empty string. A LanguageId that is
	 * not a number makes Integer.parseInt throw NumberFormatException.
	 */
	private String getTellAFriendTextFromService()
	{
		if (AnalyticsActivity.mpConfigs != null)
		{
			MPConfigurations.TellAFriend[] tellAFriend = AnalyticsActivity.mpConfigs.getTellAFriendText();
			if (tellAFriend != null && tellAFriend.length > 0)
			{
				for (int i = 0; i < tellAFriend.length; i++)
				{
					if (MyUtility.getLanguageId() == Integer.parseInt(tellAFriend[i].LanguageId))
					{
						StringBuilder builder = new StringBuilder();
						builder.append(tellAFriend[i].TellAFriendText + "<br/> ");
						builder.append(getString(R.string.app_play_store_url));
						return builder.toString();
					}
				}
			}
		}
		return "";
	}
}
