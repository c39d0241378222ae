// Plain stand-in for the share SDK (com.umeng, not to be had): the base of the WeChat entry screen.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
