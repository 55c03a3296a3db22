/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the view names a0_2 hides stay hidden and nothing decodes them. */
package com.miui.zeus.mimo.sdk;

/** Resource ids by name; the SDK's own resources are not here, so no name resolves (0). */
public final class z4 {
    private z4() {
    }

    public static int b(String layoutName) {
        return 0;
    }

    public static int c(String idName) {
        return 0;
    }
}
