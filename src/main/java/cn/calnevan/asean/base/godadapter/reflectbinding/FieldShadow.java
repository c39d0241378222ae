package cn.calnevan.asean.base.godadapter.reflectbinding;

/**
 * The text of one field of one row, as read for the view at index of row position.
 */
public class FieldShadow {
    private int position;
    private int index;
    private String value;
    private Object data;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
