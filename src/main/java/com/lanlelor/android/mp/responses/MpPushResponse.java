/*
 * Parcelable record of six strings: title, push type id, value, language id, id and timestamp.
 * Every value, including the id and the timestamp, is held as text. writeToParcel and the private
 * Parcel constructor move the strings in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class MpPushResponse implements Parcelable {

	public MpPushResponse() {
	}
	

	public String Title;
	public String ContentItemPushTypeId;
	public String Value;
	public String LanguageId;
	public String Id;
	public String TimeStamp;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Title);
		dest.writeString(ContentItemPushTypeId);
		dest.writeString(Value);
		dest.writeString(LanguageId);
		dest.writeString(Id);
		dest.writeString(TimeStamp);
	}

	

	public static final Parcelable.Creator<MpPushResponse> CREATOR = new Parcelable.Creator<MpPushResponse>() {
		public MpPushResponse createFromParcel(Parcel in) {
			return new MpPushResponse(in);
		}

		public MpPushResponse[] newArray(int size) {
			return new MpPushResponse[size];
		}
	};

	/**
	 * Any reordering here must also be made in writeToParcel.
	 */
	private MpPushResponse(Parcel in) {
		Title = in.readString();
		ContentItemPushTypeId = in.readString();
		Value = in.readString();
		LanguageId = in.readString();
		Id = in.readString();
		TimeStamp = in.readString();
	}

}
