/* Stand-in for the third-party OAID SDK that DeviceUtil falls back to when the MSA certificate
 * fails; no public registry serves it. See OaidHelper. */
package deviceid;

public interface OaidCallback {
    void onOaidResult(String result);

    void onOaidError(Exception error);
}
