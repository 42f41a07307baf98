/*
 * Keeps the application's configuration as a single row in a local SQLite table. addConfig
 * replaces the whole row from an MPConfigurations object, while updateConfig and updateField
 * change single columns of the row whose _id is 1. That relies on addConfig having just emptied
 * the table, so the inserted row gets id 1. getConfigs rebuilds part of the configuration by
 * reading columns at fixed positions, and findField reads one named column. Every value is written
 * as a string, so callers get strings back whatever the original type was.
 */
package com.lorrevo.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.MPConfigurations;

public class ConfigDBHandler extends SQLiteOpenHelper {

    /**
     * Shares the version constant with the advertisement database, so raising it makes each
     * handler drop and recreate its table the next time it is opened.
     */
    private static final int DATABASE_VERSION = Constants.DATABASE_VERSION;
    private static final String DATABASE_NAME = "Config.db";
    private static final String TABLE_CONFIGS = "configurations";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MAJORVERSION = "MajorVersion";
    public static final String COLUMN_MINORVERSION = "MinorVersion";
    public static final String COLUMN_ADSVERSION = "adsVersion";
    public static final String COLUMN_PCR = "PCR";
    public static final String COLUMN_PCG = "PCG";
    public static final String COLUMN_PCB = "PCB";
    public static final String COLUMN_SCR = "SCR";
    public static final String COLUMN_SCG = "SCG";
    public static final String COLUMN_SCB = "SCB";
    public static final String COLUMN_APPLICATIONLOGOPATH = "ApplicationLogoPath";
    public static final String COLUMN_HEADERLOGO = "HeaderLogo";
    public static final String COLUMN_MAINLOGO = "MainLogo";
    public static final String COLUMN_ABOUTBOXTEXT = "AboutBoxText";
    public static final String COLUMN_RSSACTIVATIONTYPEID = "RSSActivationTypeId";
    public static final String COLUMN_ADDRESS = "Address";
    public static final String COLUMN_EMAIL = "Email";
    public static final String COLUMN_FACEBOOK = "FaceBook";
    public static final String COLUMN_FAX = "Fax";
    public static final String COLUMN_MOBILE = "Mobile";
    public static final String COLUMN_TELEPHONE = "Telephone";
    public static final String COLUMN_TWITTER = "Twitter";
    public static final String COLUMN_HOMEURL = "HomeURL";
    public static final String COLUMN_CONTENTPROVIDERAPPLICATIONNAME = "ContentProviderApplicationName";
    public static final String COLUMN_ADMODULECOUNT = "AdModuleCount";
    public static final String COLUMN_MAILINGLIST = "MailingList";
    public static final String COLUMN_HASSOURCE = "HasSource";
    public static final String COLUMN_HASIREPORT = "HasiReport";
    public static final String COLUMN_ENGLISH = "english";
    public static final String COLUMN_ARABIC = "arabic";
    public static final String COLUMN_FRENCH = "french";
    public static final String COLUMN_TURKISH = "turkish";
    public static final String COLUMN_ENGLISHABOUTBOXTEXT = "englishAboutBoxText";
    public static final String COLUMN_ARABICABOUTBOXTEXT = "arabicAboutBoxText";
    public static final String COLUMN_FRENCHABOUTBOXTEXT = "frenchAboutBoxText";
    public static final String COLUMN_TURKISHABOUTBOXTEXT = "turkishAboutBoxText";
    public static final String COLUMN_ENGLISHABOUTME = "englishAboutMeText";
    public static final String COLUMN_ARABICABOUTME = "arabicAboutMeText";
    public static final String COLUMN_FRENCHABOUTME = "frenchAboutMeText";
    public static final String COLUMN_TURKICHABOUTME = "turkishAboutMeText";
    public static final String COLUMN_ACTIVELANGUAGE = "activeLanguage";
    public static final String COLUMN_REDEEMSTORE = "redeemStore";
    public static final String COLUMN_HASINAPPPURCHASE = "hasInappPurchase";

    /**
     * As in the advertisement handler, the name and version arguments are ignored in favour of
     * Config.db and Constants.DATABASE_VERSION.
     */
    public ConfigDBHandler(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions follow this order: 0 _id, 1 and 2 the two version fields, 3 to 5 PCR,
        // PCG, PCB, 6 to 8 SCR, SCG, SCB, 9 logo path, 10 header logo, 11 main logo, 14 Address,
        // 38 activeLanguage, 39 turkishAboutMeText, 40 adsVersion, 41 redeemStore, 42
        // hasInappPurchase. getConfigs reads these exact indices, so inserting or moving a column
        // shifts them all.
        String query = "CREATE TABLE " + TABLE_CONFIGS + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_MAJORVERSION + " TEXT," + COLUMN_MINORVERSION
                + " TEXT," + COLUMN_PCR + " TEXT," + COLUMN_PCG + " TEXT," + COLUMN_PCB + " TEXT," + COLUMN_SCR + " TEXT,"
                + COLUMN_SCG + " TEXT," + COLUMN_SCB + " TEXT," + COLUMN_APPLICATIONLOGOPATH + " TEXT," + COLUMN_HEADERLOGO + " TEXT," +
                COLUMN_MAINLOGO + " INTEGER," + COLUMN_ABOUTBOXTEXT + " TEXT," + COLUMN_RSSACTIVATIONTYPEID + " TEXT," + COLUMN_ADDRESS +
                " TEXT," + COLUMN_EMAIL + " TEXT," + COLUMN_FACEBOOK + " TEXT," + COLUMN_FAX + " TEXT," + COLUMN_MOBILE + " TEXT," +
                COLUMN_TELEPHONE + " TEXT," + COLUMN_TWITTER + " TEXT," + COLUMN_HOMEURL + " TEXT," + COLUMN_CONTENTPROVIDERAPPLICATIONNAME + " TEXT," +
                COLUMN_ADMODULECOUNT + " TEXT," + COLUMN_MAILINGLIST + " TEXT," + COLUMN_HASSOURCE + " TEXT," + COLUMN_HASIREPORT + " TEXT," +
                COLUMN_ENGLISH + " TEXT," + COLUMN_ARABIC + " TEXT," + COLUMN_FRENCH + " TEXT," + COLUMN_TURKISH + " TEXT," +
                COLUMN_ENGLISHABOUTBOXTEXT + " TEXT," + COLUMN_ARABICABOUTBOXTEXT + " TEXT," + COLUMN_FRENCHABOUTBOXTEXT + " TEXT," +
                COLUMN_TURKISHABOUTBOXTEXT + " TEXT," + COLUMN_ENGLISHABOUTME + " TEXT," + COLUMN_ARABICABOUTME + " TEXT," + COLUMN_FRENCHABOUTME +
                " TEXT," + COLUMN_ACTIVELANGUAGE + " TEXT," + COLUMN_TURKICHABOUTME + " TEXT," + COLUMN_ADSVERSION + " TEXT," +
                COLUMN_REDEEMSTORE + " TEXT," + COLUMN_HASINAPPPURCHASE + " TEXT" +
                ")";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards the stored configuration, and it stays absent until addConfig runs
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
        onCreate(db);
    }


    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public int addConfig(MPConfigurations config) {
        ContentValues values = new ContentValues();
        // String.valueOf turns a null reference into the text "null", so missing values from
        // object getters are stored as that string, not as SQL NULL.
        values.put(COLUMN_MAJORVERSION, String.valueOf(config.getMajorVersion()));
        values.put(COLUMN_MINORVERSION, String.valueOf(config.getMinorVersion()));
        values.put(COLUMN_PCR, String.valueOf(config.getPCR()));
        values.put(COLUMN_PCG, String.valueOf(config.getPCG()));
        values.put(COLUMN_PCB, String.valueOf(config.getPCB()));
        values.put(COLUMN_SCR, String.valueOf(config.getSCR()));
        values.put(COLUMN_SCG, String.valueOf(config.getSCG()));
        values.put(COLUMN_SCB, String.valueOf(config.getSCB()));
        values.put(COLUMN_APPLICATIONLOGOPATH, String.valueOf(config.getApplicationLogoPath()));
        values.put(COLUMN_HEADERLOGO, String.valueOf(config.getHeaderLogo()));
        // MainLogo has INTEGER affinity, so numeric text such as "5" is stored as the integer 5
        // and getString at index 11 reads it back as "5"; other text is kept as it is.
        values.put(COLUMN_MAINLOGO, String.valueOf(config.getMainLogo()));
        values.put(COLUMN_ABOUTBOXTEXT, String.valueOf(config.getAboutBoxText()));
        values.put(COLUMN_RSSACTIVATIONTYPEID, String.valueOf(config.getRSSActivationTypeId()));
        values.put(COLUMN_ADDRESS, String.valueOf(config.getAddress()));
        values.put(COLUMN_EMAIL, String.valueOf(config.getEmail()));
        values.put(COLUMN_FACEBOOK, String.valueOf(config.getFaceBook()));
        values.put(COLUMN_FAX, String.valueOf(config.getFax()));
        values.put(COLUMN_MOBILE, String.valueOf(config.getMobile()));
        values.put(COLUMN_TELEPHONE, String.valueOf(config.getTelephone()));
        values.put(COLUMN_TWITTER, String.valueOf(config.getTwitter()));
        values.put(COLUMN_HOMEURL, String.valueOf(config.getHomeURL()));
        values.put(COLUMN_CONTENTPROVIDERAPPLICATIONNAME, String.valueOf(config.getContentProviderApplicationName()));
        values.put(COLUMN_ADMODULECOUNT, String.valueOf(config.getAdModuleCount()));
        values.put(COLUMN_MAILINGLIST, String.valueOf(config.getMailingList()));
        values.put(COLUMN_HASSOURCE, String.valueOf(config.getHasSource()));
        values.put(COLUMN_HASIREPORT, String.valueOf(config.getHasiReport()));
        values.put(COLUMN_ADSVERSION, String.valueOf(config.getAdsVersion()));
        values.put(COLUMN_REDEEMSTORE, String.valueOf(config.getRedeemStoreFlag()));
        values.put(COLUMN_HASINAPPPURCHASE, String.valueOf(config.getHasInAppPurchaseProduct()));
        // Each language entry is a numeric code written into its own column: 1 arabic, 2 english,
        // 3 french, 4 turkish, and other codes are ignored. For {"2","3"}, english holds "2",
        // french holds "3", and arabic and turkish stay NULL.
        if (config.getLanguage() != null) {
            for (int i = 0; i < config.getLanguage().length; i++) {
                // A non-numeric entry throws NumberFormatException here, before the delete below,
                // so the existing row survives a bad language list.
                switch (Integer.parseInt(config.getLanguage()[i])) {
                    case 1:
                        values.put(COLUMN_ARABIC, String.valueOf(config.getLanguage()[i]));
                        break;
                    case 2:
                        values.put(COLUMN_ENGLISH, String.valueOf(config.getLanguage()[i]));
                        break;
                    case 3:
                        values.put(COLUMN_FRENCH, String.valueOf(config.getLanguage()[i]));
                        break;
                    case 4:
                        values.put(COLUMN_TURKISH, String.valueOf(config.getLanguage()[i]));
                        break;
                    default:
                        break;
                }
            }
        }
        int result;
        SQLiteDatabase db = getWritableDatabase();
        // Clearing the table first keeps a single config row, and with the table empty SQLite
        // gives the inserted row id 1, which updateConfig and updateField target. The delete and
        // the insert are separate statements, so if the insert fails the table is left empty.
        db.delete(TABLE_CONFIGS, null, null);
        result = (int) db.insert(TABLE_CONFIGS, null, values);
        Log.i("result", String.valueOf(result));
        return result;
    }

    /**
     * Writes only the Address column of row _id 1. Returns the number of rows changed, 0 when the
     * table is empty.
     */
    public int updateConfig(MPConfigurations config) {
        ContentValues values = new ContentValues();
        if (config.getAddress() != null) {
            values.put(COLUMN_ADDRESS, String.valueOf(config.getAddress()));
            Log.i("address", config.getAddress());

        }
        return getWritableDatabase().update(TABLE_CONFIGS, values, "_id = " + 1, null);

    }

    /**
     * Returns null when the table has no row. Only the version, colour, logo, address,
     * ads-version, redeem-store and in-app-purchase fields are copied; the contact, language and
     * about-text columns are not read, so those fields keep whatever a new MPConfigurations holds.
     */
    public MPConfigurations getConfigs() {
        MPConfigurations config;
        String query = "Select * FROM " + TABLE_CONFIGS;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        config = new MPConfigurations();
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            // The order of the setter calls does not matter, but each index must match onCreate,
            // e.g. PCB is 5 and SCR is 6.
            config.setAddress(cursor.getString(14));
            config.setMajorVersion(cursor.getString(1));
            config.setMinorVersion(cursor.getString(2));
            config.setAdsVersion(cursor.getString(40));
            config.setPCB(cursor.getString(5));
            config.setPCG(cursor.getString(4));
            config.setPCR(cursor.getString(3));
            config.setSCB(cursor.getString(8));
            config.setSCG(cursor.getString(7));
            config.setSCR(cursor.getString(6));
            config.setApplicationLogoPath(cursor.getString(9));
            config.setHeaderLogo(cursor.getString(10));
            config.setMainLogo(cursor.getString(11));

            config.setHasInAppPurchaseProduct(cursor.getString(42));
            config.setRedeemStoreFlag(cursor.getString(41));

            cursor.close();

        } else {
            cursor.close();
            config = null;

        }
        return config;

    }

    /**
     * Returns the named column's value from the first row, or null when the table is empty or the
     * query throws, for instance because no column has that name.
     */
    public String findField(String field) {
        String output = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            String query = "Select " + field + " FROM " + TABLE_CONFIGS;
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                // Index 0 is the only column, because the query selects just the requested field.
                output = cursor.getString(0);
                cursor.close();
            } else {
                output = null;
                cursor.close();
                return output;
            }
        } catch (Exception ex) {

            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        return output;

    }

    /**
     * Writes the value into the named column of row _id 1 and returns the number of rows changed,
     * 0 when no such row exists. A null value is stored as the text "null", and an unknown column
     * name makes update throw, since nothing here catches it.
     */
    public int updateField(String field, String value) {
        ContentValues values = new ContentValues();
        values.put(field, String.valueOf(value));
        return getWritableDatabase().update(TABLE_CONFIGS, values, COLUMN_ID + " = " + 1, null);
    }


}
