/*
 * Collects a name, an email and a message and sends them to the server as a JSON feedback object
 * through ServiceManager. A tap on send hides the keyboard, then checks the network, name, email
 * and message in that order. It shows a toast for the first check that fails. sendContactUs adds
 * purchase, memory, root and app-version details, shows the loader during the request and clears
 * the form once the callback runs. The loader is created in onCreate, before any tap can reach it.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mpanalytics.classes.ContactUsObject;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.RootUtil;
import com.lanlelor.android.widgets.DamascusEditText;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends TitleAndBackButtonActivity {


    private Loader loader;
    private TextView name, email, description;
    private DamascusEditText nameValue, emailValue, descriptionValue;
    private Button sendButton;
    private ProgressBar horizontalProgressBar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initializeLoader();
        initializeViews();
    }

    public void initializeViews() {
        horizontalProgressBar = (ProgressBar) findViewById(R.id.ureport_progress_bar);
        name = (TextView) findViewById(R.id.ureport_details_name);
        name.setText(getString(R.string.ureport_name));
        nameValue = (DamascusEditText) findViewById(R.id.ureport_details_name_value);
        email = (TextView) findViewById(R.id.ureport_details_email);
        email.setText(getString(R.string.ureport_email));
        emailValue = (DamascusEditText) findViewById(R.id.ureport_details_email_value);
        description = (TextView) findViewById(R.id.ureport_details_description);
        description.setText(getString(R.string.ureport_description));
        descriptionValue = (DamascusEditText) findViewById(R.id.ureport_details_description_value);
        sendButton = (Button) findViewById(R.id.ureport_send_button);
        sendButton.setText(getString(R.string.ureport_send));
        sendButton.setBackgroundColor(MyUtility.getPrimaryColor());

        sendButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                MyUtility.hideSoftKeyboard(ContactUs.this);
                // When offline, no field is checked and the inherited noInternetDialog is shown
                // instead.
                if(MyUtility.isNetworkAvailable(ContactUs.this))
                {
                    // Lengths are measured on the untrimmed text, so a name or message needs at
                    // least three characters, with spaces counting. Only the email is trimmed
                    // before it is checked.
                    if (nameValue.getText().toString().length() > 2) {
                        if (MyUtility.isValidEmail(emailValue.getText().toString().trim())) {
                            if (descriptionValue.getText().toString().length() > 2) {
                               sendContactUs();
                            } else {
                                MyUtility.showToast(getString(R.string.ureport_invalid_description));
                            }
                        }
                        else {
                            // A failed email check gives one of two messages. A field that is
                            // blank after trimming asks for an email, and anything else is
                            // reported as invalid.
                            if(emailValue.getText().toString().trim().length()==0)
                                MyUtility.showToast(getString(R.string.ureport_enter_email));

                            else
                                MyUtility.showToast(getString(R.string.ureport_invalid_email));
                        }
                    } else {
                        MyUtility.showToast(getString(R.string.ureport_invalid_name));
                    }

                }
                else
                    MyUtility.showNoInternetPopup(noInternetDialog, ContactUs.this);


            }
        });
    }


    private void sendContactUs() {

        try {
            // Stays empty when there is no in-app purchase helper. Otherwise it reports whether
            // that helper is available.
            String iapStatus = "";
            if(inAppPurchaseUtility != null) {
                iapStatus = (inAppPurchaseUtility.inAppPurchaseUtilityAvailable) ? "Enabled" : "No Account";
            }
            String adStatus = (isAdsPurchased) ? "Ad Purchased" : "Ad Not Purchased";

            loader.showLoader();
            // The description is sent as UTF-8 byte values rather than as text, and the email is
            // sent trimmed. Several of the trailing arguments are fixed empty strings or zero.
            JSONObject obj = new ContactUsObject(this, MyUtility.getLanguageId(),
                    nameValue.getText().toString(), emailValue.getText().toString().trim(),
                    changeToUnsigned(descriptionValue.getText().toString().getBytes(Charset.forName("UTF-8"))) /*Converting the body to unsigned*/,
                    adStatus,MyUtility.getAvailableMemory(this)/*Available memory */,iapStatus,"",
                    "",0,"", RootUtil.isDeviceRooted()/*Rooted Status*/).getObject();

            // Without mpConfigs, both version fields are sent as the string 0, so the keys are
            // always present.
            if(mpConfigs != null) {
                obj.put("MajorVersion", mpConfigs.getMajorVersion());
                obj.put("MinorVersion", mpConfigs.getMinorVersion());
            } else {
                obj.put("MajorVersion", "0");
                obj.put("MinorVersion", "0");
            }
            ServiceManager manger = new ServiceManager(this,false);
            manger.sendContactUs(obj.toString(), new CallBack() {
                @Override
                public void run(Object... args) {

                    // The callback ignores its arguments. The loader is removed and the form
                    // cleared whatever the server returns.
                    loader.removeLoader();
                    nameValue.setText("");
                    emailValue.setText("");
                    descriptionValue.setText("");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



    /**
     * Masks each signed byte into 0..255 and boxes it. For example, é encodes to bytes -61 and
     * -87, which become 195 and 169. The result has one entry per byte, not one per character.
     */
    private Object[] changeToUnsigned(byte [] bytes){
        Object [] bits = new Object[bytes.length];
        for (int i=0;i<bytes.length;i++) {
            bits[i] = bytes[i]&0xFF;
        }
        return bits;
    }
    public void initializeLoader() {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.loader_view));
    }

    @Override
    public String getTitleName() {
        return getString(R.string.drawer_send_feedback);
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public boolean showAds() {
        return false;
    }


}
