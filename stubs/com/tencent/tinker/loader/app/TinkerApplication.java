// Plain stand-in for the hot-fix loader (com.tencent.tinker, not to be had): an Application that
// loads no patch.
package com.tencent.tinker.loader.app;

import android.app.Application;

public abstract class TinkerApplication extends Application {
    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
    }
}
