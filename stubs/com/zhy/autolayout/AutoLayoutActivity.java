// Stand-in for com.zhy:autolayout (not served): the activity base that scales layouts from a
// design size. This app declares no design size, so layouts keep their own sizes.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
