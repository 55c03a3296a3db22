/* Stand-in for the third-party OAID SDK that DeviceUtil falls back to when the MSA certificate
 * fails; no public registry serves it. This device has no OAID, so it always answers an error. */
package deviceid;

import android.content.Context;

public final class OaidHelper {
    private OaidHelper() {
    }

    public static void getOaid(Context context, OaidCallback callback) {
        callback.onOaidError(new UnsupportedOperationException("this device has no OAID"));
    }
}
