/* Stand-in for the Robust hot-fix runtime that the MiMo view classes call (not served by any
 * registry): no patch is ever installed. */
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    /** A method is patched only when its class holds a redirect that supports it. */
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String method = target == null ? "" : target.getClass().getName() + ":" + methodNumber;
        if (redirect != null && redirect.isSupport(method, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(method, args);
        }
        return result;
    }
}
