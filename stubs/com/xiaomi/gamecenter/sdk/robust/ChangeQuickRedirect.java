/* Stand-in for the Robust hot-fix runtime that the MiMo view classes call (not served by any
 * registry): no patch is ever installed. */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
