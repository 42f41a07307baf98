/*
 * Parcelable description of a media file: its path, type name, icon URL and an alternate path.
 * writeToParcel and the private Parcel constructor move these four strings in the same order. isAd
 * is never written, so an instance rebuilt by CREATOR always has isAd false.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class FileDetails implements Parcelable {

    public FileDetails() {
    }

    /**
     * the path of the actual file
     */
	public String FilePath;
	/**
	 * type of the media file
	 */
	public String FileTypeName;

	public String IconURL;
	public boolean isAd = false;
    public String AltFilePath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FilePath);
        dest.writeString(FileTypeName);
        dest.writeString(IconURL);
        dest.writeString(AltFilePath);
    }


    public static final Parcelable.Creator<FileDetails> CREATOR
            = new Parcelable.Creator<FileDetails>() {
        public FileDetails createFromParcel(Parcel in) {
            return new FileDetails(in);
        }

        public FileDetails[] newArray(int size) {
            return new FileDetails[size];
        }
    };

    /**
     * Reads must mirror writeToParcel's order; MpArticle also depends on this order through its
     * typed array.
     */
    private FileDetails(Parcel in) {
        this.FilePath = in.readString();
        this.FileTypeName = in.readString();
        this.IconURL = in.readString();
        this.AltFilePath = in.readString();
    }
}
