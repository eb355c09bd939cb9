/*
 * Switches the TermDialog to tab 1, the privacy page, when clicked; if that tab is already
 * selected it does nothing, so the page is not reloaded.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

class PrivacyTabListener implements View.OnClickListener {
    final TermDialog termDialog;

    PrivacyTabListener(TermDialog dialog) {
        termDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.termDialog.selectedTab == 1) {
            return;
        } else {
            this.termDialog.selectTab(1);
        }
    }
}
