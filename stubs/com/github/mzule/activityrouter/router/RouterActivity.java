// Stand-in for com.github.mzule.activityrouter (not served): receives the ybb:// links of other
// apps and pages and opens their route.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class RouterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Routers.open(this, uri.toString());
        }
        finish();
    }
}
