/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;
    private final String fullErrorInfo;

    public AdError(String code, String desc, String fullErrorInfo) {
        this.code = code;
        this.desc = desc;
        this.fullErrorInfo = fullErrorInfo;
    }

    public String getCode() { return code; }
    public String getDesc() { return desc; }
    public String getFullErrorInfo() { return fullErrorInfo; }
}
