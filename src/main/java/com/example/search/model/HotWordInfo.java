/*
 * Carries one hot word and its metadata between Android components as a Parcelable. writeToParcel
 * writes the nine string fields in a fixed order, and CREATOR reads them back in that same order
 * through the setters. Only word and link have getters.
 */
package com.example.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotWordInfo implements Parcelable {
    private String word;
    private String link;
    private String tag;
    private String hint;
    private String category;
    private String label;
    private String rank;
    private String source;
    private String icon;

    public String getWord() {
        return word;
    }

    public String getLink() {
        return link;
    }

    public void setTag(String str) {
        this.tag=str;
    }

    public void setLabel(String str) {
        this.label=str;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the icon field, not category. CREATOR calls it for the ninth parcel value, which is
     * icon.
     */
    public void setCategory(String str) {
        this.icon=str;
    }

    public void setSource(String str) {
        this.source=str;
    }

    public void setHint(String str) {
        this.hint=str;
    }

    /**
     * Writes the category field. CREATOR calls it for the fifth parcel value.
     */
    public void setCategory2(String str) {
        this.category=str;
    }

    public void setRank(String str) {
        this.rank=str;
    }

    public void setWord(String str) {
        this.word=str;
    }

    public void setLink(String str) {
        this.link=str;
    }

    /**
     * This order is the wire format. Adding, removing or reordering a field needs the same change
     * in createFromParcel, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.word);
        parcel.writeString(this.link);
        parcel.writeString(this.tag);
        parcel.writeString(this.hint);
        parcel.writeString(this.category);
        parcel.writeString(this.label);
        parcel.writeString(this.rank);
        parcel.writeString(this.source);
        parcel.writeString(this.icon);
    }

    public static final Creator<HotWordInfo> CREATOR = new Creator<HotWordInfo>() {
        @Override
        public HotWordInfo createFromParcel(Parcel parcel) {
            HotWordInfo info = new HotWordInfo();
            info.setWord(parcel.readString());
            info.setLink(parcel.readString());
            info.setTag(parcel.readString());
            info.setHint(parcel.readString());
            info.setCategory2(parcel.readString());
            info.setLabel(parcel.readString());
            info.setRank(parcel.readString());
            info.setSource(parcel.readString());
            info.setCategory(parcel.readString());
            return info;
        }

        @Override
        public HotWordInfo[] newArray(int size) {
            return null;
        }
    };
}
