/* Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no public registry serves. It checks the
 * certificate as the SDK would; this device has no OAID, so the identifier is never supported. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Base64;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

public final class MdidSdkHelper {
    public static final int INFO_DEVICE_NOSUPPORT = 1008612;
    public static final int INFO_INIT_CERT_ERROR = 1008616;
    private static boolean certInitialized;

    private MdidSdkHelper() {
    }

    /** True when the text is a PEM X.509 certificate. */
    public static boolean InitCert(Context context, String cert) {
        try {
            String body = cert.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(body, Base64.DEFAULT);
            CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
            certInitialized = true;
        } catch (Exception e) {
            certInitialized = false;
        }
        return certInitialized;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (!certInitialized) return INFO_INIT_CERT_ERROR;
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        });
        return INFO_DEVICE_NOSUPPORT;
    }
}
