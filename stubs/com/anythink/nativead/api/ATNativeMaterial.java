/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.nativead.api;

public class ATNativeMaterial {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;

    public ATNativeMaterial(String title, String descriptionText, String callToActionText) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
    }

    public String getTitle() { return title; }
    public String getDescriptionText() { return descriptionText; }
    public String getCallToActionText() { return callToActionText; }
}
