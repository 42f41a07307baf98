/*
 * Parcelable article record holding strings for text, dates, counts and media URLs, plus a
 * category name and id, an attached FileDetails array and a list position. Even numeric-looking
 * values such as ViewCount are kept as strings. Parcel data carries no field names, so
 * writeToParcel and the private Parcel constructor must visit the fields in the same order with
 * matching types. CREATOR rebuilds instances through that constructor.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class MpArticle implements Parcelable {

	public String categoryName;
	public int categoryId;
	public String Body;
	public String Caption;
	public String ContentItemId;
	public String Duration;
	public String DateCreated;
	public String Dislikes;
	public String Enclosure;
	public String Featured;
	public String LastUpdated;
	public String LikeArticleCount;

	public String NumRaters;
	public String PublishedDate;
	public String RSSGuid;
	public String SmallThumbnail;
	public String SourceName;
	public String Thumbnail;
	public String Title;
	public String URL;
	public String Uploader;
	public String ViewCount;
	public String rating;
	public String SourceIconURL;
	/**
	 * Attached media; this may be null, because writeTypedArray records null as a negative length
	 * and createTypedArray then returns null.
	 */
	public FileDetails[] FileCollection;
	public int position;
    public String MPURL;

    public MpArticle() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryName);
		// categoryId is the only int among the leading fields. The reader must call readInt in
		// this same slot, or every later field is read out of place.
		dest.writeInt(categoryId);
		dest.writeString(Body);
		dest.writeString(Caption);
		dest.writeString(ContentItemId);
		dest.writeString(Duration);
		dest.writeString(DateCreated);
		dest.writeString(Dislikes);
		dest.writeString(Enclosure);
		dest.writeString(Featured);
		dest.writeString(LastUpdated);
		dest.writeString(LikeArticleCount);
		dest.writeString(NumRaters);
		dest.writeString(PublishedDate);
		dest.writeString(RSSGuid);
		dest.writeString(SmallThumbnail);
		dest.writeString(SourceName);
		dest.writeString(Thumbnail);
		dest.writeString(Title);
		dest.writeString(URL);
		dest.writeString(Uploader);
		dest.writeString(ViewCount);
		dest.writeString(rating);
		dest.writeString(SourceIconURL);
		// Each element is written through FileDetails.writeToParcel, so FileDetails' own field
		// order also governs this stream.
		dest.writeTypedArray(FileCollection, flags);
		dest.writeInt(position);
        dest.writeString(MPURL);
	}

	public static final Parcelable.Creator<MpArticle> CREATOR = new Parcelable.Creator<MpArticle>() {
		public MpArticle createFromParcel(Parcel in) {
			return new MpArticle(in);
		}

		public MpArticle[] newArray(int size) {
			return new MpArticle[size];
		}
	};

	private MpArticle(Parcel in) {
		categoryName = in.readString();
		categoryId = in.readInt();
		Body = in.readString();
		Caption = in.readString();
		ContentItemId = in.readString();
		Duration = in.readString();
		DateCreated = in.readString();
		Dislikes = in.readString();
		Enclosure = in.readString();
		Featured = in.readString();
		LastUpdated = in.readString();
		LikeArticleCount = in.readString();
		NumRaters = in.readString();
		PublishedDate = in.readString();
		RSSGuid = in.readString();
		SmallThumbnail = in.readString();
		SourceName = in.readString();
		Thumbnail = in.readString();
		Title = in.readString();
		URL = in.readString();
		Uploader = in.readString();
		ViewCount = in.readString();
		rating = in.readString();
		SourceIconURL = in.readString();
		// Each element is rebuilt with FileDetails.CREATOR, so isAd comes back false for every
		// file.
		FileCollection = in.createTypedArray(FileDetails.CREATOR);
		position = in.readInt();
        MPURL = in.readString();
	}
}
