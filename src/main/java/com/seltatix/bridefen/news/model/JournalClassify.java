package com.seltatix.bridefen.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A journal category (id and name), handed between screens as a Parcelable.
 */
public class JournalClassify implements Parcelable {

	private int categoryid;
	private String name;

	public JournalClassify() {
	}

	protected JournalClassify(Parcel in) {
		categoryid = in.readInt();
		name = in.readString();
	}

	public static final Creator<JournalClassify> CREATOR = new Creator<JournalClassify>() {
		@Override
		public JournalClassify createFromParcel(Parcel in) {
			return new JournalClassify(in);
		}

		@Override
		public JournalClassify[] newArray(int size) {
			return new JournalClassify[size];
		}
	};

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryid);
		dest.writeString(name);
	}
}
