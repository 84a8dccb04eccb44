/*
 * Stand-in for the device signing the installed package: Robolectric creates this class in place of
 * MyApplication for every run in this host (the start command and the tests), and installs the
 * app's package unsigned. ProfileActivity.getHashKey() reads the package's signature.
 */
package ask.dot.com.dotask;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        super.onCreate();
    }
}
