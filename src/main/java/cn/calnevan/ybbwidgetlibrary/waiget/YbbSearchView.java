/*
 * An EditText search box that reports typing and keyboard search actions to a SearchListener. Its
 * public onTextChanged overrides TextView's own hook, so it runs on every text change. It shows a
 * clear icon in the right compound-drawable slot while text is present and removes it when the
 * field is empty, then calls begainSearch with false or showEmptySearchResult. Lifting a touch
 * over that icon clears the field. The keyboard's search action searches the text, or the hint
 * when the field is empty, passing true, and then hides the soft keyboard.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnevan.ybbwidgetlibrary.impl.SearchListener;

import com.calnevan.ybbwidgetlibrary.R;

/**
 * 搜索框
 */
@SuppressLint("AppCompatCustomView")
public class YbbSearchView extends EditText implements TextWatcher, TextView.OnEditorActionListener {
    private SearchListener mSearchListener;
    private Context mContext;
    final int DRAWABLE_LEFT = 0;//图标 下标,drawableleft
    /**
     * Updated at the end of every onTextChanged, after the listener has been notified.
     */
    private String inputSearchKey = "";

    public YbbSearchView(Context context) {
        super(context);
        setOnEditorActionListener(this);
    }


    public YbbSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(this);
    }

    public YbbSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnEditorActionListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.i("beforeTextChanged", "beforeTextChanged");

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Drawable drawableRight = getCompoundDrawables()[2];
        Drawable drawable = null;
        // getDrawable(int, Theme) exists only from Lollipop (API 21) on; older versions fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(R.mipmap.ic_txt_clean, null);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_txt_clean);
        }
        // setCompoundDrawables draws nothing without bounds, so the icon is given its intrinsic
        // size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (!TextUtils.isEmpty(charSequence.toString())) {
            // The left, top and bottom drawables are read back and passed through unchanged, so
            // only the right slot changes.
            setCompoundDrawables(getCompoundDrawables()[0] /*Left*/, getCompoundDrawables()[1] /*Top*/,
                    drawable/*Width Drawable right*/, getCompoundDrawables()[3]/*Bottom*/);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0] /*Left*/, getCompoundDrawables()[1] /*Top*/,
                    null/*Width Drawable right*/, getCompoundDrawables()[3]/*Bottom*/);
        }
        // Typing passes false, which sets it apart from the keyboard search action that passes
        // true. An emptied field asks for the empty result instead of searching.
        if (mSearchListener != null) {
            if (!TextUtils.isEmpty(charSequence.toString())) {
                mSearchListener.begainSearch(charSequence.toString(), false);
            } else {

                mSearchListener.showEmptySearchResult();
            }

        }
        inputSearchKey = charSequence.toString();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable dl;// 图标
                dl = getCompoundDrawables()[2];
                boolean isCleared;
                // The clear zone is the band between the end of the text area and the start of the
                // plain right padding, which is where the right drawable sits. Example: width 500,
                // total right padding 60 and right padding 10 give 440 < x < 490.
                isCleared = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                // Clearing happens only when a listener is set. setText("") also fires
                // onTextChanged, so showEmptySearchResult is called from both places.
                if (dl != null && isCleared) {
                    if (mSearchListener != null) {
                        setText("");
                        mSearchListener.showEmptySearchResult();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // The event still goes on to EditText, so focus, cursor placement and keyboard behaviour
        // are unchanged.
        return super.onTouchEvent(event);

    }


    @Override
    public void afterTextChanged(Editable editable) {

        Log.i("afterTextChanged", "afterTextChanged");
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The action is handled only when there is text or a hint. Otherwise false is returned and
        // the keyboard's default handling applies.
        if (!TextUtils.isEmpty(getEditableText().toString())|| !TextUtils.isEmpty(getHint())) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchListener != null) {
                    if (!TextUtils.isEmpty(getEditableText().toString())) {
                        mSearchListener.begainSearch(getEditableText().toString(), true);
                    }else {
                        if(!TextUtils.isEmpty(getHint())) {
                            // Copying the hint into the field fires onTextChanged, which sends
                            // begainSearch with false before the explicit call below with true.
                            setText(getHint());
                            // Puts the cursor at the end of the copied hint.
                            setSelection(getText().toString().length());
                            mSearchListener.begainSearch(getText().toString(), true);
                        }
                    }
                }

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is this field's, whatever its context and wherever the focus is.
                imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Returning true consumes the search action.
                return true;
            }
        }

        return false;
    }


    /**
     * Passing null stops all callbacks and also turns off clearing by touch.
     */
    public void setSearchListener(SearchListener mSearchListener) {
        this.mSearchListener = mSearchListener;
    }
}
