/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareExInfo {
    private List<View> clickViewList = new ArrayList<>();
    private View closeView;

    public void setClickViewList(List<View> clickViewList) { this.clickViewList = clickViewList; }
    public List<View> getClickViewList() { return clickViewList; }
    public void setCloseView(View closeView) { this.closeView = closeView; }
    public View getCloseView() { return closeView; }
}
