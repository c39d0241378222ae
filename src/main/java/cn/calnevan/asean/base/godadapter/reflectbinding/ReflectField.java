package cn.calnevan.asean.base.godadapter.reflectbinding;

import java.lang.reflect.Field;

/**
 * Reads a field of a row's data by its name (the view's tag), as text.
 */
public class ReflectField {
    private static final ReflectField INSTANCE = new ReflectField();

    public static ReflectField getInstance() {
        return INSTANCE;
    }

    /** The field's value as text; null when the data has no such field or it is null. */
    public String getFieldName(int position, int viewIndex, Object data, String fieldName) {
        for (Class<?> type = data.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(data);
                return value == null ? null : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
