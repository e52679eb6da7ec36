// Stand-in for Google Pay's AutoResolveHelper: when the task is done, the activity gets its result as from the payment sheet: RESULT_OK with the PaymentData, or RESULT_ERROR with the status.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            Intent data = new Intent();
            int resultCode;
            try {
                data.putExtra(PaymentData.EXTRA, done.getResult(ApiException.class).toJson());
                resultCode = Activity.RESULT_OK;
            } catch (ApiException e) {
                data.putExtra(EXTRA_STATUS, e.getStatusCode());
                resultCode = RESULT_ERROR;
            }
            deliver(activity, requestCode, resultCode, data);
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null || !data.hasExtra(EXTRA_STATUS) ? null : new Status(data.getIntExtra(EXTRA_STATUS, 0));
    }

    // The SDK returns the result through a hidden fragment; the stand-in calls onActivityResult itself.
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
