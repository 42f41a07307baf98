/*
 * Collects a name, email and description for a user report, then uploads in two steps. First the
 * media file at the report's path is sent through UploadTaskService, which reports progress and
 * returns a reference string. Then uploadUreportDetails posts the form fields, file metadata,
 * language and analytics location tagged with that reference. Extras must be read before
 * super.onCreate, since the title and the report object both come from them. The loader and views
 * must exist before any upload callback touches them.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlelor.android.mp.requests.UploadFileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.UreportDetails;
import com.lanlelor.android.raw.UreportType;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.CallBackWithProgress;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.service.UploadTaskService;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusEditText;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UreportDetailsActivity extends TitleAndBackButtonActivity{
    private ProgressBar horizontalProgressBar;
    private DamascusEditText nameValue,emailValue,descriptionValue;
    private TextView name,email,description;
    private Button sendButton;
    private Loader loader;
    /**
     * Deserialized from a JSON string extra; its uri, fileType and type drive both upload steps.
     */
    private UreportDetails ureportDetails;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            title = extras.getString(Constants.UREPORT_DETAILS_TITLE_EXTRA_ID);
            // If the extras are missing, this stays null and title stays null too.
            ureportDetails  = (UreportDetails) MyUtility.fromJson(extras.getString(Constants.UREPORT_DETAILS_OBJECT_EXTRA_ID),new UreportDetails());
            Log.i("","the ureport details are: "+ureportDetails.fileName+" "+ureportDetails.fileType+" "+ureportDetails.uri+" "+ureportDetails.type);
        }
        super.onCreate(savedInstanceState);
        initializeLoader();
        initializeViews();
    }

    /**
     * BitmapFactory.decodeFile returns null when the path cannot be decoded as an image.
     */
    public Bitmap getBitmap(String path){
        return BitmapFactory.decodeFile(path);

    }

    public void uploadFile(){
        File file = new File(ureportDetails.uri);
        Log.i("","the size of the video is: "+(file.length() / (1024*1024))+" "+file.length());
        // Integer division truncates. A 4.9 MB file (5,138,022 bytes) gives 4 and is accepted,
        // while exactly 5 MB (5,242,880 bytes) gives 5 and gets the size toast.
        if(file.length() / (1024*1024) <= 4) {
            //at most 4 whole megabytes
            horizontalProgressBar.setVisibility(View.VISIBLE);
            if (ureportDetails != null) {
                // The callback's args[0] is the raw server response. A non-empty response starts
                // the second step; an empty or null one ends the screen with a failure toast.
                new UploadTaskService(this, ureportDetails.uri, new CallBackWithProgress() {
                    @Override
                    public void run(Object... args) {
                        Log.i("", "the upload response is : " + args[0]);
                        final String response = (String) args[0];
                        // View changes from the upload callback are posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                horizontalProgressBar.setVisibility(View.GONE);
                            }
                        });
                        if (response != null && response.length() > 0) {
                            // Every double quote is stripped, so a response of "abc" including its
                            // quotes becomes abc before it is sent as GUIDRef.
                            uploadUreportDetails(response.replace(String.valueOf('"'), ""));
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyUtility.showToast(getString(R.string.ureport_upload_failed));
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void progress(float progress) {
                        Log.i("", "the upload progress is : " + progress);
                        // The float is truncated; 42.7 shows as 42.
                        horizontalProgressBar.setProgress((int) progress);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else{
            MyUtility.showToast(getString(R.string.ureport_upload_file_size));
        }
    }

    public void initializeViews(){
        horizontalProgressBar  = (ProgressBar)findViewById(R.id.ureport_progress_bar);
        name = (TextView)findViewById(R.id.ureport_details_name);
        name.setText(getString(R.string.ureport_name));

        nameValue = (DamascusEditText)findViewById(R.id.ureport_details_name_value);
        email = (TextView)findViewById(R.id.ureport_details_email);
        email.setText(getString(R.string.ureport_email));

        emailValue = (DamascusEditText)findViewById(R.id.ureport_details_email_value);
        description = (TextView)findViewById(R.id.ureport_details_description);
        description.setText(getString(R.string.ureport_description));

        descriptionValue = (DamascusEditText)findViewById(R.id.ureport_details_description_value);
        sendButton = (Button)findViewById(R.id.ureport_send_button);
        sendButton.setText(getString(R.string.ureport_send));
        sendButton.setBackgroundColor(MyUtility.getPrimaryColor());
        // Each check runs only after the previous one passes, and the first failure shows its own
        // toast. The name must exceed two characters ("Al" fails, "Ali" passes), the trimmed email
        // must pass MyUtility.isValidEmail, and the description must exceed two characters. Only
        // then does uploadFile run.
        sendButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                MyUtility.hideSoftKeyboard(UreportDetailsActivity.this);
                if(nameValue.getText().toString().length() > 2) {
                    if(MyUtility.isValidEmail(emailValue.getText().toString().trim())){
                        if(descriptionValue.getText().toString().length() > 2){
                            uploadFile();
                        }else{
                            MyUtility.showToast(getString(R.string.ureport_invalid_description));
                        }
                    }else{
                        // Separates a blank email from a malformed one so the toast says which.
                        if(emailValue.getText().toString().trim().length() == 0){
                            MyUtility.showToast(getString(R.string.ureport_enter_email));
                        }else{
                            MyUtility.showToast(getString(R.string.ureport_invalid_email));
                        }
                    }
                }else{
                    MyUtility.showToast(getString(R.string.ureport_invalid_name));
                }
            }
        });

    }

    /**
     * The loader stays up until the service callback removes it. Analytics fields come from
     * mpAnalyticsObject, and the whole object is serialized to JSON and wrapped by
     * getUploadDetailsRequest.
     */
    public void uploadUreportDetails(String guidRef){

                loader.showLoader();
                ServiceManager service = new ServiceManager(this, true);
                UploadFileDetails uploadFileDetails = new UploadFileDetails();
                uploadFileDetails.AppGUID = getString(R.string.app_guid);
                uploadFileDetails.Description = descriptionValue.getText().toString();
                uploadFileDetails.Email = emailValue.getText().toString().trim();

                uploadFileDetails.FileExtension = ureportDetails.fileType;

                // FileName carries the text typed into the name field, not the file's own name.
                uploadFileDetails.FileName = nameValue.getText().toString();
                // Images always send duration "0". Videos send MediaPlayer's duration, which is in
                // milliseconds.
                if(ureportDetails.type == UreportType.Image){
                    uploadFileDetails.FileType = "IMAGE";
                    uploadFileDetails.Duration = "0";
                }else{
                    uploadFileDetails.FileType = "VIDEO";
                    MediaPlayer player = MediaPlayer.create(this,MyUtility.getUriFromFileProvider(this,new File(ureportDetails.uri)));
                    // A clip the player cannot open is sent with the duration of an image.
                    uploadFileDetails.Duration = (player != null) ? String.valueOf(player.getDuration()) : "0";
                    // The player was only needed for its duration, so it is released at once.
                    if (player != null)
                        player.release();
                }
                uploadFileDetails.LanguageId  = String.valueOf(getLanguageId());
                uploadFileDetails.GUIDRef = guidRef;
                uploadFileDetails.IPCountry = mpAnalyticsObject.getCountry();
                // The combined field puts longitude first: longitude 35.5 and latitude 33.9 give
                // "35.5 , 33.9".
                uploadFileDetails.GeoLocation = mpAnalyticsObject.getGeoLongitude() + " , "+mpAnalyticsObject.getGeoLatitude();
                uploadFileDetails.GeoLatitude = String.valueOf(mpAnalyticsObject.getGeoLatitude());
                uploadFileDetails.GeoLongitude = String.valueOf(mpAnalyticsObject.getGeoLongitude());
                service.uploadDetails(getUploadDetailsRequest(MyUtility.toJson(uploadFileDetails)),new CallBack() {
                  @Override
                  public void run(Object... args) {
                      Log.i("","the upload response is: "+ ((ResponseData)args[0]).output);
                      loader.removeLoader();
                      // Only HTTP 200 with non-empty output shows a result. An output of exactly
                      // -1 in quotes is a failure toast; anything else finishes the screen with a
                      // success toast. A 200 with empty output, or any other code except the
                      // no-internet code, only removes the loader.
                      if (((ResponseData) args[0]).responseCode == HttpURLConnection.HTTP_OK) {
                          if (((ResponseData) args[0]).output != null && ((ResponseData) args[0]).output.length() > 0) {
                                if(((ResponseData) args[0]).output.equals("\"-1\"")){
                                    MyUtility.showToast(getString(R.string.ureport_upload_failed));
                                }else {
                                    finish();
                                    MyUtility.showToast(getString(R.string.ureport_upload_succeeded));
                                }
                          }

                      } else if (((ResponseData) args[0]).responseCode == Constants.NO_INTERNET_RESPONSE_CODE) {
                          MyUtility.showNoInternetPopup(noInternetDialog, UreportDetailsActivity.this);
                      }

                  }
              });


    }



    public void initializeLoader() {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.loader_view));
    }

    /**
     * The serialized details become the string value of PostStringObj, so the body is JSON inside
     * a JSON string. If put throws, the empty object {} is returned.
     */
    public String getUploadDetailsRequest(String postSrtingObject) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("PostStringObj", postSrtingObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }
    @Override
    public String getTitleName() {
        // Null when the intent carried no extras.
        return title;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ureport_details;
    }

    @Override
    public boolean showAds() {
        return false;
    }

}
