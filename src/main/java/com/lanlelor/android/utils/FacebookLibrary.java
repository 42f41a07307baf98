/*
 * Empty class that declares no fields or methods.
 */
package com.lanlelor.android.utils;

public class FacebookLibrary
{
}
