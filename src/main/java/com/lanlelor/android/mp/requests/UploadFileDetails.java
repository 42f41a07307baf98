/*
 * Public-field holder describing an uploaded file: its name, type, extension, duration, email,
 * geolocation, language and GUID references, all as strings.
 */
package com.lanlelor.android.mp.requests;

public class UploadFileDetails {

	public String Description;
	public String GUIDRef;

	public String IPCountry;
	public String AppGUID;

	public String Duration;
	public String Email;
	public String FileExtension;
	public String FileName;
	public String FileType;

	public String GeoLatitude;
	public String GeoLocation;
	public String GeoLongitude;
	public String LanguageId;
}
