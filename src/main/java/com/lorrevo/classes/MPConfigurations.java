/*
 * Turns one service answer into a configuration object: the JSONObject constructor reads the first
 * element of the "GetConfigResult" array into string fields and three arrays, and getters and
 * setters then expose the values. Parsing runs top to bottom and stops at the first missing key or
 * malformed element, so fields read before that point keep their values and later ones stay null.
 * flag reports whether the whole read finished, and isEmpty whether a NullPointerException
 * interrupted it. The no-argument constructor leaves every field null and both booleans false, for
 * callers that fill the object through setters.
 */
package com.lorrevo.classes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class for creating object of configuration and keep the method for setting value in it and getting values from the object.
 */
public class MPConfigurations {

    /**
     * Version values are kept as the service's text; nothing in this class compares or parses
     * them.
     */
    private String MajorVersion;
    private String MinorVersion;
    private String PCR;
    private String PCG;
    private String PCB;
    private String SCR;
    private String SCG;
    private String SCB;
    private String ApplicationLogoPath;
    private String HeaderLogo;
    private String MainLogo;
    private String AboutBoxText;
    private String RSSActivationTypeId;
    private String Address;
    private String Email;
    private String FaceBook;
    private String Fax;
    private String Mobile;
    private String Telephone;
    private String Twitter;
    private String HomeURL;
    private String ContentProviderApplicationName;
    private String AdModuleCount;
    private String MailingList;
    private String HasSource;
    private String HasiReport;
    /**
     * Each element of the "Language" array is stored as text, in array order; this stays null
     * unless the parse reaches that array.
     */
    private String[] Language;
    private TellAFriend[] TellAFriendText;
    private AboutMe[] AboutMeText;
    /**
     * Becomes true only after every key, including the last three flags, was read without an
     * exception; it is false when "GetConfigResult" is missing or JSON null, or when any read
     * fails.
     */
    private boolean flag = false;
    private String AdsVersion;
    /**
     * Set when a NullPointerException escapes the parse, as when obj itself is null; an empty
     * array or a missing key leaves it false and goes to the JSONException branch instead.
     */
    private boolean isEmpty = false;
    private String RedeemStoreFlag;
    private String HasInAppPurchaseProduct;
    private String HideArticleBannerAdFlag;
    private String TimelineBannerAdFlag;
    private String TimelineRectAdFlag;

    public MPConfigurations() {
    }

    /**
     * A null obj makes isNull throw NullPointerException, which is caught below, so construction
     * does not throw for null input; callers check isFlag() and isEmpty() to tell the outcomes
     * apart.
     */
    public MPConfigurations(JSONObject obj) {
        try {
            // isNull is true both when the key is absent and when it maps to JSON null; either way
            // nothing is read and flag is set false.
            if (!obj.isNull("GetConfigResult")) {
                JSONArray array = obj.getJSONArray("GetConfigResult");
                // Only element 0 is read, and any further elements are ignored. The element is
                // turned into text and parsed again, so a string element whose text is a JSON
                // object is accepted as well. An empty array makes get(0) throw JSONException,
                // leaving every field null.
                JSONObject Config = new JSONObject(array.get(0).toString());
                this.AboutBoxText = Config.getString("AboutBoxText");
                JSONArray AboutArray = Config.getJSONArray("AboutMeText");
                // The array is sized before it is filled, so a failing entry leaves a partial
                // array behind; for example, with three entries where entry 1 lacks "LanguageId",
                // slot 0 is set and slots 1 and 2 stay null.
                this.AboutMeText = new AboutMe[AboutArray.length()];

                for (int i = 0; i < AboutArray.length(); i++) {
                    JSONObject aboutObj = AboutArray.getJSONObject(i);
                    AboutMe ab = new AboutMe();
                    // The outer class may write AboutMe's private fields directly, because Java
                    // lets an enclosing class reach the private members of its nested classes.
                    ab.AboutBoxText = aboutObj.getString("AboutBoxText");
                    ab.LanguageId = aboutObj.getString("LanguageId");
                    this.AboutMeText[i] = ab;
                }

                // Every value below goes through getString, so a key missing from Config throws
                // JSONException at that field and stops the parse there.
                this.AdModuleCount = Config.getString("AdModuleCount");
                this.Address = Config.getString("Address");
                this.ApplicationLogoPath = Config.getString("ApplicationLogoPath");
                this.ContentProviderApplicationName = Config.getString("ContentProviderApplicationName");
                this.Email =Config.getString("Email");
                this.FaceBook = Config.getString("FaceBook");
                this.Fax = Config.getString("Fax");
                this.HasSource = Config.getString("HasSource");
                this.HasiReport = Config.getString("HasiReport");
                this.HeaderLogo = Config.getString("HeaderLogo");
                this.HomeURL = Config.getString("HomeURL");
                this.MailingList = Config.getString("MailingList");
                this.MainLogo = Config.getString("MainLogo");
                this.MajorVersion = Config.getString("MajorVersion");
                this.MinorVersion = Config.getString("MinorVersion");
                this.Mobile = Config.getString("Mobile");
                this.PCB = Config.getString("PCB");
                this.PCG = Config.getString("PCG");
                this.PCR = Config.getString("PCR");
                this.RSSActivationTypeId = Config.getString("RSSActivationTypeId");
                this.SCB = Config.getString("SCB");
                this.SCG = Config.getString("SCG");
                this.SCR = Config.getString("SCR");
                this.Telephone = Config.getString("Telephone");
                this.Twitter = Config.getString("Twitter");
                this.AdsVersion = Config.getString("AdsVersion");
                this.RedeemStoreFlag = Config.getString("RedeemStoreFlag");
                this.HasInAppPurchaseProduct = Config.getString("HasInAppPurchaseProduct");


                // Same pattern as AboutMeText: each TellAFriend is created with this instance as
                // its enclosing object, and slots stay null if an entry lacks a key.
                JSONArray TellArray = Config.getJSONArray("TellAFriendText");
                this.TellAFriendText = new TellAFriend[TellArray.length()];
                for (int i = 0; i < TellArray.length(); i++) {
                    JSONObject tellObj = TellArray.getJSONObject(i);
                    TellAFriend ta = new TellAFriend();
                    ta.TellAFriendText = tellObj.getString("TellAFriendText");
                    ta.LanguageId = tellObj.getString("LanguageId");
                    this.TellAFriendText[i] = ta;
                }
                JSONArray languageArray = Config.getJSONArray("Language");
                this.Language = new String[languageArray.length()];
                for (int i = 0; i < languageArray.length(); i++) {
                    // toString keeps non-string elements too, so a numeric entry 5 is stored as
                    // "5".
                    this.Language[i] = languageArray.get(i).toString();
                }
                // The three ad-placement flags of the analytics module ("true"/"false" text) come last,
                // so a config without them still fills every field above.
                this.HideArticleBannerAdFlag = Config.getString("HideArticleBannerAdFlag");
                this.TimelineBannerAdFlag = Config.getString("TimelineBannerAdFlag");
                this.TimelineRectAdFlag = Config.getString("TimelineRectAdFlag");
                // Reached only when every read above succeeded, which makes flag a completeness
                // marker rather than a presence check.
                this.flag = true;
            } else {
                this.flag = false;
            }
        } catch (JSONException e) {
            // After a JSONException, flag and isEmpty stay false, and the fields set before the
            // failing key keep their values.
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Covers the null-input case, in which every field stays null.
            isEmpty = true;
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return isEmpty;
    }


    public String getAdsVersion() {
        return AdsVersion;
    }

    /**
     * Setters change only their own field; flag and isEmpty keep their values, so an object filled
     * by setters still reports isFlag() false until setFlag(true) is called.
     */
    public void setAdsVersion(String adsVersion) {
        AdsVersion = adsVersion;
    }

    public String getMajorVersion() {
        return MajorVersion;
    }

    public String getMinorVersion() {
        return MinorVersion;
    }

    public String getPCR() {
        return PCR;
    }

    public String getPCG() {
        return PCG;
    }

    public String getPCB() {
        return PCB;
    }

    public String getSCR() {
        return SCR;
    }

    public String getSCG() {
        return SCG;
    }

    public String getSCB() {
        return SCB;
    }

    public String getApplicationLogoPath() {
        return ApplicationLogoPath;
    }

    public String getHeaderLogo() {
        return HeaderLogo;
    }

    public String getMainLogo() {
        return MainLogo;
    }

    public String getAboutBoxText() {
        return AboutBoxText;
    }

    public String getRSSActivationTypeId() {
        return RSSActivationTypeId;
    }

    public String getAddress() {
        return Address;
    }

    public String getEmail() {
        return Email;
    }

    public String getFaceBook() {
        return FaceBook;
    }

    public String getFax() {
        return Fax;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getHomeURL() {
        return HomeURL;
    }

    public String getContentProviderApplicationName() {
        return ContentProviderApplicationName;
    }

    public String getAdModuleCount() {
        return AdModuleCount;
    }

    public String getMailingList() {
        return MailingList;
    }

    public String getHasSource() {
        return HasSource;
    }

    public String getHasiReport() {
        return HasiReport;
    }

    /**
     * Returns the stored array itself, so element changes made by a caller show in every later
     * call; getTellAFriendText and getAboutMeText work the same way.
     */
    public String[] getLanguage() {
        return Language;
    }

    public TellAFriend[] getTellAFriendText() {
        return TellAFriendText;
    }

    public AboutMe[] getAboutMeText() {
        return AboutMeText;
    }

    /**
     * Check this before relying on any getter, since a partly failed parse returns a mix of set
     * and null values.
     */
    public boolean isFlag() {
        return flag;
    }

    public String getRedeemStoreFlag() {
        return RedeemStoreFlag;
    }

    public String getHasInAppPurchaseProduct() {
        return HasInAppPurchaseProduct;
    }

    /**
     * These three flags have no setters in this class, so their values come only from the JSON
     * constructor and stay null on an object built with the no-argument constructor.
     */
    public String getHideArticleBannerAdFlag() {
        return HideArticleBannerAdFlag;
    }

    public String getTimelineBannerAdFlag() {
        return TimelineBannerAdFlag;
    }

    public String getTimelineRectAdFlag() {
        return TimelineRectAdFlag;
    }

    public void setMajorVersion(String majorVersion) {
        this.MajorVersion = majorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.MinorVersion = minorVersion;
    }

    public void setPCR(String PCR) {
        this.PCR = PCR;
    }

    public void setPCG(String PCG) {
        this.PCG = PCG;
    }

    public void setPCB(String PCB) {
        this.PCB = PCB;
    }

    public void setSCR(String SCR) {
        this.SCR = SCR;
    }

    public void setSCG(String SCG) {
        this.SCG = SCG;
    }

    public void setSCB(String SCB) {
        this.SCB = SCB;
    }

    public void setApplicationLogoPath(String applicationLogoPath) {
        this.ApplicationLogoPath = applicationLogoPath;
    }

    public void setHeaderLogo(String headerLogo) {
        this.HeaderLogo = headerLogo;
    }

    public void setMainLogo(String mainLogo) {
        this.MainLogo = mainLogo;
    }

    public void setAboutBoxText(String aboutBoxText) {
        this.AboutBoxText = aboutBoxText;
    }

    public void setRSSActivationTypeId(String RSSActivationTypeId) {
        this.RSSActivationTypeId = RSSActivationTypeId;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setFaceBook(String faceBook) {
        this.FaceBook = faceBook;
    }

    public void setFax(String fax) {
        this.Fax = fax;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }

    public void setTwitter(String twitter) {
        this.Twitter = twitter;
    }

    public void setHomeURL(String homeURL) {
        this.HomeURL = homeURL;
    }

    public void setContentProviderApplicationName(String contentProviderApplicationName) {
        this.ContentProviderApplicationName = contentProviderApplicationName;
    }

    public void setAdModuleCount(String adModuleCount) {
        this.AdModuleCount = adModuleCount;
    }

    public void setMailingList(String mailingList) {
        this.MailingList = mailingList;
    }

    public void setHasSource(String hasSource) {
        this.HasSource = hasSource;
    }

    public void setHasiReport(String hasiReport) {
        this.HasiReport = hasiReport;
    }

    public void setLanguage(String[] language) {
        this.Language = language;
    }

    public void setTellAFriendText(TellAFriend[] tellAFriendText) {
        this.TellAFriendText = tellAFriendText;
    }

    public void setAboutMeText(AboutMe[] aboutMeText) {
        this.AboutMeText = aboutMeText;
    }

    /**
     * Lets a caller mark a setter-filled object as complete; nothing here checks that the fields
     * were actually set.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setRedeemStoreFlag(String redeemStoreFlag) {
        RedeemStoreFlag = redeemStoreFlag;
    }

    public void setHasInAppPurchaseProduct(String hasInAppPurchaseProduct) {
        HasInAppPurchaseProduct = hasInAppPurchaseProduct;
    }

    /**
     * This is a non-static inner class, so each instance holds its enclosing MPConfigurations. Its
     * fields are public, read by TellAFriendFragment.
     */
    public class TellAFriend {
        public String TellAFriendText;
        public String LanguageId;
    }

    /**
     * Its private fields have no getters, so code outside MPConfigurations cannot read the text or
     * language id stored here.
     */
    class AboutMe {
        private String AboutBoxText;
        private String LanguageId;
    }
}
