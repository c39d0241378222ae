/*
 * Replaces the system keyboard with an app-defined keyboard for chosen fields. The constructor
 * adds a hidden KeyboardView along the bottom of the activity's content; attachTo stops a field
 * from raising the system keyboard and shows the given keyboard whenever that field gains focus or
 * is tapped. Key presses go to type(), which first lets the keyboard's handleSpecialKey take the
 * key, then edits the current field itself. The manager must be built after the activity has set
 * its content view, because that is when the content frame it adds to exists.
 */
package cn.calnevan.ybbwidgetlibrary.waiget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Shows an app keyboard at the bottom of the screen instead of the system one while an attached
 * field has the focus, and types its keys into that field.
 */
public class CustomKeyboardManager {
    private final Activity activity;
    private final KeyboardView keyboardView;
    private EditText current;
    private CustomBaseKeyboard currentKeyboard;

    public CustomKeyboardManager(Activity activity) {
        this.activity = activity;
        keyboardView = new KeyboardView(activity, null);
        keyboardView.setVisibility(View.GONE);
        // Key previews are turned off, so no enlarged key pops up on press.
        keyboardView.setPreviewEnabled(false);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                type(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void attachTo(final EditText editText, final CustomBaseKeyboard keyboard) {
        // Focus no longer raises the system keyboard, leaving the app keyboard as the only input.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    show(editText, keyboard);
                } else if (current == editText) {
                    hideSoftKeyboard();
                }
            }
        });
        // A tap on a field that already has focus does not change focus, so the click listener is
        // what brings the keyboard back after it was hidden.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(editText, keyboard);
            }
        });
    }

    private void show(EditText editText, CustomBaseKeyboard keyboard) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any system keyboard already open, for example from another field, is closed so the
            // two keyboards never show together.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // The field and keyboard recorded here are where type() sends later keys.
        current = editText;
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
        keyboardView.setVisibility(View.VISIBLE);
    }

    private void type(int primaryCode) {
        // Keys are dropped until a field has been shown; a keyboard whose handleSpecialKey returns
        // true has already applied the key itself.
        if (current == null || (currentKeyboard != null && currentKeyboard.handleSpecialKey(current, primaryCode))) {
            return;
        }
        Editable text = current.getText();
        int start = current.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Delete removes the character before the cursor: with the cursor at 3 it removes the
            // character at index 2, and at 0 it does nothing.
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideSoftKeyboard();
        } else {
            // Any other code is typed as the character with that code, inserted at the cursor; a
            // cursor of -1, which means no selection, is treated as 0.
            text.insert(Math.max(start, 0), String.valueOf((char) primaryCode));
        }
    }

    public boolean isShowKeyboard() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideSoftKeyboard() {
        // The view is set to GONE rather than invisible, so it gives up its space at the bottom of
        // the screen.
        keyboardView.setVisibility(View.GONE);
    }
}
