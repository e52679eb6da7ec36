package android.os;

/**
 * Test class path only. android-all is on the tests' class path (provided scope), where its Build,
 * loaded outside Robolectric's sandbox, fails to initialise (SystemProperties is native there).
 * Code that asks the system class loader for android.os.Build$VERSION (RxJava 1, which RxBinding's
 * clicks use; Conscrypt) finds this one first and reads "not Android". Inside the sandbox the app
 * sees android-all's Build, which Robolectric loads ahead of the class path.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0;
    }
}
