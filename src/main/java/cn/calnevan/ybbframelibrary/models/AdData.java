/*
 * Holds one list of Ad elements and carries it across Android Parcels or Java serialization. The
 * list starts empty with capacity one, and the setter or the parcel constructor replaces it
 * wholesale. writeToParcel and the parcel constructor move only that list, as a typed list.
 */
package cn.calnevan.ybbframelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdData implements Parcelable,Serializable{
    private List<Ad> jarray_advert = new ArrayList<>(1);

    public List<Ad> getAdList() {
        return jarray_advert;
    }

    public AdData() {
    }

    /**
     * Rebuilds the list through the element CREATOR, replacing the default empty list; the parcel
     * holds nothing besides this typed list.
     */
    protected AdData(Parcel in) {
        jarray_advert=in.createTypedArrayList(Ad.CREATOR);
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };

    public void setJarray_advert(List<Ad> jarray_advert) {
        this.jarray_advert = jarray_advert;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.jarray_advert);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
