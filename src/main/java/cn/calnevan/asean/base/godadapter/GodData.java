/*
 * Holds one mutable selected flag, kept by the adapter for each data position.
 */
package cn.calnevan.asean.base.godadapter;

public class GodData {
    private boolean isOpt;

    public boolean isOpt() {
        return isOpt;
    }

    public void setOpt(boolean opt) {
        isOpt = opt;
    }

    public GodData(boolean opt) {
        isOpt = opt;
    }
}
