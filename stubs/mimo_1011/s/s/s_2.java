/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the view names a0_2 hides stay hidden and nothing decodes them. */
package mimo_1011.s.s;

public final class s_2 {
    private s_2() {
    }

    /** The SDK's string decoder is not reproduced: hidden strings stay hidden. */
    public static String d(byte[] data, String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
