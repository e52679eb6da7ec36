/*
 * Keeps MyActivityManager's current activity in step with the lifecycle: it is set on each resume
 * and cleared on destroy.
 */
package com.pelvalin.base.framework;

import androidx.appcompat.app.AppCompatActivity;

/** The library's activity: tells {@link MyActivityManager} which activity is current. */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        MyActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Clear it only while this activity is still current, because another activity may have
        // resumed first and must stay recorded.
        if (MyActivityManager.getInstance().getCurrentActivity() == this) {
            MyActivityManager.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }
}
