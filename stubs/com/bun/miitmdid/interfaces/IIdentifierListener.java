/* Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no public registry serves. It checks the
 * certificate as the SDK would; this device has no OAID, so the identifier is never supported. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
