/*
 * Lets the user pick or capture an image or a video and then opens the details screen for it. Each
 * button tap starts a fresh UreportDetails and opens a two-item dialog; the choice launches the
 * camera or the gallery with its own request code. onActivityResult fills the details from that
 * code and from the returned data. Only when a file path was found does it serialize the details
 * to JSON and start UreportDetailsActivity with the category's form name.
 */
package com.lanlelor.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.UreportDetailsActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.UreportDetails;
import com.lanlelor.android.raw.UreportType;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

import java.io.File;

public class UReportCategoryFragment extends Fragment
{
	// ################### Class Members ###################
	private MpCategory							categoryDetails;
	private LinearLayout						galleryButton;
	private LinearLayout						cameraButton;

	private ProximaNovaSemiBoldTextView			galleryText;
	private ProximaNovaSemiBoldTextView			cameraText;
	// Made anew with the fragment too: one recreated while the camera or gallery was open gets
	// the result before any tap.
	private UreportDetails						ureportDetails = new UreportDetails();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// categoryDetails supplies the title passed to the details screen in onActivityResult.
		categoryDetails = arguments.getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_ureport, container, false);

		galleryButton = (LinearLayout) view.findViewById(R.id.ureport_choose_from_gallery);
		cameraButton = (LinearLayout) view.findViewById(R.id.ureport_camera_take_photo);
		galleryText = (ProximaNovaSemiBoldTextView) view.findViewById(R.id.ureport_gallery_text);
		cameraText = (ProximaNovaSemiBoldTextView) view.findViewById(R.id.ureport_camera_text);
		initTextViews();
		setViewsListeners();

		return view;
	}

	private void initTextViews()
	{
		galleryText.setText(getActivity().getString(R.string.ureport_gallery));
		cameraText.setText(getActivity().getString(R.string.ureport_camera));
	}

	public void setViewsListeners()
	{
		galleryButton.setOnTouchListener(new DegradeAlphaTouchListener()
		{

			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();
				// A new details object per tap keeps an earlier pick from carrying over.
				ureportDetails = new UreportDetails();
				showGalleryActionChooseImageVideoDialog();
			}
		});

		cameraButton.setOnTouchListener(new DegradeAlphaTouchListener()
		{

			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();
				// Same reset as the gallery button, for the same reason.
				ureportDetails = new UreportDetails();
				showCameraActionChooseImageVideoDialog();
			}
		});
	}

	// uri is either Constants.UREPORT_IMAGE_URI or Constants.UREPORT_VIDEO_URI
	public void takePicture(String action, int requestCode, String fileType, String uri)
	{
		// The camera writes to a FileProvider Uri for the file built from uri and fileType.
		// onActivityResult rebuilds that same path from the same constants, so the arguments used
		// here and there must stay in step.
		Intent intent = new Intent(action);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, MyUtility.getUriFromFileProvider(getActivity(), new File(MyUtility.getUreportImageUri(uri,
				fileType))));
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The fragment's own startActivityForResult sends the result back to this fragment's
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	public void chooseFromGallery(String dataTypes, int requestCode)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType(dataTypes);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, requestCode);
	}

	public void showCameraActionChooseImageVideoDialog()
	{
		String[] dialogItems = new String[]
		{ getActivity().getString(R.string.ureport_take_image), getActivity().getString(R.string.ureport_take_video) };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(dialogItems, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Then we take the corresponding action.
				switch (which)
				{
					// The item indexes follow dialogItems: 0 is the image entry and 1 is the video
					// entry.
					case 0:
						takePicture(MediaStore.ACTION_IMAGE_CAPTURE, Constants.CAMERA_REQUEST_IMAGE, Constants.PNG,
								Constants.UREPORT_IMAGE_URI);
						break;
					case 1:
						takePicture(MediaStore.ACTION_VIDEO_CAPTURE, Constants.CAMERA_REQUEST_VIDEO, Constants.MP4,
								Constants.UREPORT_VIDEO_URI);
						break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	public void showGalleryActionChooseImageVideoDialog()
	{
		String[] dialogItems = new String[]
		{ getActivity().getString(R.string.ureport_choose_image), getActivity().getString(R.string.ureport_choose_video) };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(dialogItems, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Then we take the corresponding action.
				switch (which)
				{
					// Index 0 picks images and index 1 picks videos, matching the order of
					// dialogItems.
					case 0:
						chooseFromGallery("image/*", Constants.ACTIVITY_SELECT_IMAGE);
						break;
					case 1:
						chooseFromGallery("video/*", Constants.ACTIVITY_SELECT_VIDEO);
						break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result does nothing. Gallery results need only non-null data, while camera
		// results also need RESULT_OK.
		if (resultCode != Activity.RESULT_CANCELED)
		{
			Intent ureportDetailsIntent = new Intent(getActivity(), UreportDetailsActivity.class);
			switch (requestCode)
			{
				case Constants.ACTIVITY_SELECT_IMAGE:
					if (data != null)
					{
						Log.i("", "the data received is an image: " + data.getData());
						ureportDetails.fileName = Constants.UREPORT_IMAGE_URI;
						// The extension and the real path both come from the returned content Uri;
						// the path may be empty if the provider cannot resolve it.
						ureportDetails.fileType = MyUtility.getFileExtension(data.getData());
						ureportDetails.type = UreportType.Image;
						ureportDetails.uri = getRealPathFromURI(data.getData());
					}
					break;
				case Constants.ACTIVITY_SELECT_VIDEO:
					if (data != null)
					{
						Log.i("", "the data received is a video: " + data.getData());

						ureportDetails.fileName = Constants.UREPORT_VIDEO_URI;
						ureportDetails.fileType = MyUtility.getFileExtension(data.getData());
						ureportDetails.type = UreportType.Video;
						ureportDetails.uri = getRealPathFromURI(data.getData());
					}
					break;
				case Constants.CAMERA_REQUEST_IMAGE:
					if (resultCode == Activity.RESULT_OK)
					{
						ureportDetails.fileName = Constants.UREPORT_IMAGE_URI;
						ureportDetails.fileType = Constants.PNG;
						ureportDetails.type = UreportType.Image;
						// The path is rebuilt from the same constants takePicture used, because
						// the camera does not return it.
						ureportDetails.uri = MyUtility.getUreportImageUri(Constants.UREPORT_IMAGE_URI, Constants.PNG);
					}
					break;
				case Constants.CAMERA_REQUEST_VIDEO:
					if (resultCode == Activity.RESULT_OK)
					{
						ureportDetails.fileName = Constants.UREPORT_VIDEO_URI;
						ureportDetails.fileType = Constants.MP4;
						ureportDetails.type = UreportType.Video;
						ureportDetails.uri = MyUtility.getUreportImageUri(Constants.UREPORT_VIDEO_URI, Constants.MP4);
					}
					break;
			}
			// A null or empty path, whether from a failed lookup or an unmatched request code,
			// opens no screen.
			if (!(ureportDetails.uri == null || ureportDetails.uri.length() <= 0))
			{
				ureportDetailsIntent.putExtra(Constants.UREPORT_DETAILS_OBJECT_EXTRA_ID, MyUtility.toJson(ureportDetails));
				ureportDetailsIntent.putExtra(Constants.UREPORT_DETAILS_TITLE_EXTRA_ID, categoryDetails.getFormName());
				getActivity().startActivity(ureportDetailsIntent);
			}
		}
	}

	/**
	 * Looks up the file path in the Uri's DATA column from the first row. It returns an empty
	 * string when there is no cursor, no such column or no row, and may return null if the column
	 * holds no value.
	 */
	public String getRealPathFromURI(Uri contentUri)
	{
		Cursor cursor = null;
		try
		{
			String[] proj =
			{ MediaStore.Images.Media.DATA };
			cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
			if (null == cursor)
				return "";
			else
			{
				// A provider without the data column, or with no row, gives no path either.
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index < 0 || !cursor.moveToFirst())
					return "";
				return cursor.getString(column_index);
			}
		}
		finally
		{
			// The finally block closes the cursor on every return path, including the early
			// returns.
			if (cursor != null)
				cursor.close();
		}
	}
}
