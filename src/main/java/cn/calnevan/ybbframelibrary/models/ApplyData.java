/*
 * Wraps a list of ApplyConfig entries for passing as a Parcel or through Java serialization. The
 * list starts empty and can be replaced by the setter. It is parcelled as a typed list whose
 * elements are written and rebuilt by ApplyConfig's own writeToParcel and CREATOR.
 */
package cn.calnevan.ybbframelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyData implements Parcelable, Serializable {
    private List<ApplyConfig> jarrayConfig = new ArrayList<>(1);

    public List<ApplyConfig> getJarrayConfig() {
        return jarrayConfig;
    }

    public void setJarrayConfig(List<ApplyConfig> jarrayConfig) {
        this.jarrayConfig = jarrayConfig;
    }

    protected ApplyData(Parcel in) {
        // Replaces the default empty list with the one rebuilt from the parcel, element by
        // element.
        jarrayConfig = in.createTypedArrayList(ApplyConfig.CREATOR);
    }

    public static final Creator<ApplyData> CREATOR = new Creator<ApplyData>() {
        @Override
        public ApplyData createFromParcel(Parcel in) {
            return new ApplyData(in);
        }

        @Override
        public ApplyData[] newArray(int size) {
            return new ApplyData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(jarrayConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApplyData() {
    }
}
