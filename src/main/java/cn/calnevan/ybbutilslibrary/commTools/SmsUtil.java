/*
 * Watches the SMS content provider and, whenever it reports a change, copies a four-digit code
 * from the newest recent message into the given text field. The constructor registers the observer
 * at once. Each change notification runs one query through getSmsFromPhone. unregister detaches
 * the observer, and nothing here does that automatically.
 */
package cn.calnevan.ybbutilslibrary.commTools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//清单文件中需要读取短信权限
public class SmsUtil {

    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private final ContentResolver mContentResolver;
    private final EditText mEtInputVerifyCode;
    private SmsObserver mSmsObserver;


    public SmsUtil(Context context, EditText et_input_verify_code) {
        // The no-argument Handler binds to the constructing thread's looper, so onChange, and
        // therefore setText, run on that thread. Build this object on the UI thread.
        mSmsObserver = new SmsObserver(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        });
        mContentResolver = context.getContentResolver();
        // Passing true means changes on child URIs, such as single messages, also trigger
        // onChange.
        mContentResolver.registerContentObserver(SMS_INBOX, true, mSmsObserver);
        mEtInputVerifyCode = et_input_verify_code;
    }

    private void getSmsFromPhone() {
        String[] projection = new String[] {
                "body", "address", "person"
        };
        // Only messages dated within the last 10 minutes (10 * 60 * 1000 = 600000 ms) are matched.
        String selection = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
        // Sorting by date descending makes the first row the most recent matching message.
        Cursor cusor = mContentResolver.query(SMS_INBOX, projection, selection, null, "date desc");
        if (cusor == null) {
            return;
        }
        while (cusor.moveToNext()) {
            String number = cusor.getString(cusor.getColumnIndex("address"));//手机号
            String name = cusor.getString(cusor.getColumnIndex("person"));
            String body = cusor.getString(cusor.getColumnIndex("body"));
            // First run of four digits anywhere in the body; "code 123456" yields "1234".
            String pattern = "[0-9]{4}";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(body);
            if (m.find()) {
                String codes = m.group();
                String code = codes.substring(0, 4);
                mEtInputVerifyCode.setText(code);
            }
            // Closing and returning inside the loop means only the newest message is examined. If
            // it holds no four-digit run, older messages are not tried and the field keeps its
            // text.
            cusor.close();
            return;
        }
        cusor.close();
    }

    /** Stops reading the messages; the screen that made this calls it as it closes. */
    public void unregister() {
        mContentResolver.unregisterContentObserver(mSmsObserver);
    }


    private class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }
}
