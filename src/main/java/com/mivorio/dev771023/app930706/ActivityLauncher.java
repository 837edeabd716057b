package com.mivorio.dev771023.app930706;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
