/*
 * Parcelable entry describing a category or drawer item, held in private fields behind getters and
 * setters. Besides the form id, name, type code, icon path and order number, it carries display
 * fields: a click position, a drawable resource id and a flag that disables the drawer toggle.
 * writeToParcel and the private Parcel constructor handle all ten fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class MpCategory implements Parcelable {

	private String Featured;
	private int FormId;
	private String FormLangId;
	private String FormName;
	/**
	 * The type code is kept as a string; CategoriesCustomizer fills it with an MpCategoryType
	 * value plus "", for example "102" for SEND_FEEDBACK.
	 */
	private String FormTypeId;
	private String IconPath;
	private int OrderNum;
	/**
	 * Holds the index in the original category list, or -1 for section headers built by
	 * CategoriesCustomizer.
	 */
	private int ClickPosition;
	private int IconId;
    private boolean DisableDrawerToggle;

    public MpCategory() {
		
	}

    /**
     * Leaves Featured and FormLangId null, ClickPosition and IconId 0, and DisableDrawerToggle
     * false.
     */
    public MpCategory(String formName, String formTypeId, int formId, int orderNum, String iconPath) {
		setFormName(formName);
		setFormId(formId);
		setFormTypeId(formTypeId);
		setOrderNum(orderNum);
		setIconPath(iconPath);
	}
	
	public String getFeatured() {
		return Featured;
	}

	public int getFormId() {
		return FormId;
	}

	public String getFormLangId() {
		return FormLangId;
	}

	public String getFormName() {
		return FormName;
	}

	public String getFormTypeId() {
		return FormTypeId;
	}


	public String getIconPath() {
		return IconPath;
	}

	public int getOrderNum() {
		return OrderNum;
	}



	public int getClickPosition() {
		return this.ClickPosition;
	}

	public void setFeatured(String Featured) {
		this.Featured = Featured;
	}

	public void setFormId(int formId) {
		FormId = formId;
	}

	public void setFormLangId(String formLangId) {
		FormLangId = formLangId;
	}

	public void setFormName(String FormName) {
		this.FormName = FormName;
	}

	public void setFormTypeId(String formTypeId) {
		FormTypeId = formTypeId;
	}

	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}

	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}



	public void setClickPosition(int position) {
		this.ClickPosition = position;
	}

	public boolean getDisableDrawerToggle() {
		return DisableDrawerToggle;
	}

	public void setDisableDrawerToggle(boolean disable) {
		this.DisableDrawerToggle = disable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Featured);
		dest.writeInt(FormId);
		dest.writeString(FormLangId);
		dest.writeString(FormName);
		dest.writeString(FormTypeId);
		dest.writeString(IconPath);
		dest.writeInt(OrderNum); 

		dest.writeInt(ClickPosition);
		dest.writeInt(IconId);
		// The boolean is written as one byte, 1 or 0; the reader treats any nonzero byte as true.
		dest.writeByte((byte) (DisableDrawerToggle ? 1 : 0));
	}

	public static final Parcelable.Creator<MpCategory> CREATOR
			= new Parcelable.Creator<MpCategory>() {
		public MpCategory createFromParcel(Parcel in) {
			return new MpCategory(in);
		}

		public MpCategory[] newArray(int size) {
			return new MpCategory[size];
		}
	};

	/**
	 * Reads must mirror writeToParcel's order and types exactly, because int, string and byte
	 * slots are not self-describing.
	 */
	private MpCategory(Parcel in) {
		this.Featured = in.readString();
		this.FormId = in.readInt();
		this.FormLangId = in.readString();
		this.FormName = in.readString();
		this.FormTypeId = in.readString();
		this.IconPath = in.readString();
		this.OrderNum = in.readInt();
		this.ClickPosition = in.readInt();
		this.IconId = in.readInt();
		this.DisableDrawerToggle = in.readByte() != 0;
	}

    public int getIconId() {
        return IconId;
    }

    public void setIconId(int iconId) {
        this.IconId = iconId;
    }
}
