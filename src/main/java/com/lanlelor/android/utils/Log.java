/*
 * Stands in for android.util.Log in this package. i writes text in chunks of at most 4000
 * characters, and every other level discards its arguments.
 */
package com.lanlelor.android.utils;

public class Log {
    public static void i(String TAG, String text){

        // Recurses on the remainder; a 9000-character text is logged as 4000, then 4000, then 1000
        // characters.
        if(text.length()>4000){
            android.util.Log.i(TAG,text.substring(0,4000));
            i(TAG,text.substring(4000));
        }else
            android.util.Log.i(TAG,text);
    }
    public static void d(String TAG, String text){

    }
    public static void d(String TAG, String text,Object value){

    }
    public static void w(String TAG, String text){

    }
    public static void e(String TAG, String text){

    }
    public static void v(String TAG, String text){

    }
    public static void w(String TAG, String text,Object value){

    }
    public static void e(String TAG, String text,Object value){

    }
    public static void v(String TAG, String text,Object value){

    }
}
