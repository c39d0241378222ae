package cn.calnevan.ybbwidgetlibrary.waiget.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.widget.EditText;

/**
 * A keyboard from an XML layout; handleSpecialKey may take over a key before the usual typing.
 */
public abstract class CustomBaseKeyboard extends Keyboard {

    public CustomBaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /** Returns true when it has handled the key itself. */
    public abstract boolean handleSpecialKey(EditText editText, int primaryCode);
}
