/*
 * Parcelable record of four public strings: title, type, value and language id. The private Parcel
 * constructor reads them in the order writeToParcel writes them, and CREATOR relies on this to
 * rebuild an instance.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class MpPush implements Parcelable {

	public MpPush() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(type);
		dest.writeString(value);
		dest.writeString(languageId);
	}

	public static final Parcelable.Creator<MpPush> CREATOR = new Parcelable.Creator<MpPush>() {
		public MpPush createFromParcel(Parcel in) {
			return new MpPush(in);
		}

		public MpPush[] newArray(int size) {
			return new MpPush[size];
		}
	};

	private MpPush(Parcel in) {
		title = in.readString();
		type = in.readString();
		value = in.readString();
		languageId = in.readString();
		
	}

	public String title;
	public String type;
	public String value;
	public String languageId;

}
