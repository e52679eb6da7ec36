// Stand-in for Firebase App Indexing's FirebaseAppIndex: updates succeed at once and are written to the log only; no index is kept.
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

public final class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private FirebaseAppIndex() {
    }

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public Task<Void> update(Indexable... indexables) {
        Log.d("FirebaseAppIndex", "update " + Arrays.toString(indexables));
        return Tasks.forResult(null);
    }
}
