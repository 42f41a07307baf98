/*
 * Stores advertisement records in a local SQLite table and reads them back as Advertisement
 * objects, filtered by size or by type name and size. Rows are added one at a time with
 * addAdvertisement and removed all at once with clearAdvertisement; nothing updates a row in
 * place. Both read methods copy columns by position, so they depend on the column order that
 * onCreate creates.
 */
package com.lorrevo.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;

public class AdvertisementDBHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = Constants.DATABASE_VERSION;
    private static final String DATABASE_NAME = "Advertisement.db";
    private static final String TABLE_ADVERTISEMENTS = "ADVERTISEMENTS";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY1 = "key1";
    public static final String COLUMN_KEY2 = "key2";
    public static final String COLUMN_SCRIPTDESCRIPTION = "scriptDescription";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_TYPENAME = "typeName";

    /**
     * The name and version arguments are ignored; the file is always Advertisement.db at the
     * version shared through Constants.DATABASE_VERSION.
     */
    public AdvertisementDBHandler(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions are 0 _id, 1 key1, 2 key2, 3 scriptDescription, 4 size, 5 typeName;
        // getAllAds and GetAdvertisement read by these indices, so adding or reordering columns
        // here means changing those reads too.
        String query = "CREATE TABLE " + TABLE_ADVERTISEMENTS + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_KEY1 + " TEXT," + COLUMN_KEY2
                + " TEXT," + COLUMN_SCRIPTDESCRIPTION + " TEXT," + COLUMN_SIZE + " TEXT," + COLUMN_TYPENAME + " TEXT" + ")";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored advertisement rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERTISEMENTS);
        onCreate(db);
    }

    /**
     * Returns null, not an empty array, when no row has the given size; otherwise it returns one
     * element per matching row, e.g. three rows of size "B" give a three-element array in cursor
     * order.
     */
    public Advertisement[] getAllAds(String size) {
        SQLiteDatabase db = getWritableDatabase();
        Advertisement[] newAds = null;
        String query = "Select * FROM " + TABLE_ADVERTISEMENTS + " WHERE " + COLUMN_SIZE + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(size)});
        try {
            Advertisement ads[] = new Advertisement[cursor.getCount()];
            Log.i("cursor count", cursor.getCount() + " count");
            if (cursor.moveToFirst()) {
                newAds = ads;
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ads[i] = new Advertisement();
                    ads[i].setKey1(cursor.getString(1));
                    Log.i("cursor", i + cursor.getString(5) + "lillo");

                    ads[i].setKey2(cursor.getString(2));
                    ads[i].setScriptDescription(cursor.getString(3));
                    ads[i].setSize(cursor.getString(4));
                    ads[i].setTypeName(cursor.getString(5));


                    cursor.moveToNext();

                }
            } else {
                Log.i("cursor", "is empty");
            }
        } catch (Exception ex) {
            // rows read before the failure are still returned
        } finally {
            cursor.close();
        }

        return newAds;
    }


    /**
     * _id is left out so SQLite assigns the next row id; there is no unique constraint, so adding
     * the same advertisement twice stores two rows.
     */
    public void addAdvertisement(Advertisement ads) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY1, ads.getKey1());
        values.put(COLUMN_KEY2, ads.getKey2());
        values.put(COLUMN_SCRIPTDESCRIPTION, ads.getScriptDescription());
        // Only the type name is passed through String.valueOf: the managers compare it as text.
        values.put(COLUMN_SIZE, ads.getSize());
        values.put(COLUMN_TYPENAME, String.valueOf(ads.getTypeName()));
        db.insert(TABLE_ADVERTISEMENTS, null, values);
    }

    public void clearAdvertisement() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing null as the where clause deletes every row but keeps the table.
        db.delete(TABLE_ADVERTISEMENTS, null, null);
    }

    /**
     * Returns only the first row that matches both type name and size, or null when none does.
     */
    public Advertisement GetAdvertisement(String typeName, String size) {
        SQLiteDatabase db = getWritableDatabase();
        Advertisement ads = new Advertisement();
        String query = "Select * FROM " + TABLE_ADVERTISEMENTS + " WHERE " + COLUMN_TYPENAME + " = ? AND " + COLUMN_SIZE + " =?";
        Cursor c = db.rawQuery(query, new String[]{typeName, size});
        if (c.moveToFirst()) {
            c.moveToFirst();
            ads.setKey1(c.getString(1));
            ads.setKey2(c.getString(2));
            ads.setScriptDescription(c.getString(3));
            ads.setSize(c.getString(4));
            ads.setTypeName(c.getString(5));
            c.close();

        } else {
            c.close();
            ads = null;
        }
        return ads;
    }

}
