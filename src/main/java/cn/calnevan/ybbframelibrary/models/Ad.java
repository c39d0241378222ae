/*
 * Holds one advert's name, link and image address, and can travel in an Intent or Bundle either as
 * a Parcelable or by Java serialization.
 */
package cn.calnevan.ybbframelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One advert of AdData and OpenScreenAd.
 */
public class Ad implements Parcelable, Serializable {
    public String name;
    public String linkurl;
    public String imgurl;

    public Ad() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the two must stay in the same
     * order, or the values land in the wrong fields.
     */
    protected Ad(Parcel in) {
        name = in.readString();
        linkurl = in.readString();
        imgurl = in.readString();
    }

    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(linkurl);
        dest.writeString(imgurl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
