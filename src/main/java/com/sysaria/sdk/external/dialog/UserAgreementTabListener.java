/*
 * Switches the TermDialog to tab 2, the user agreement page, when clicked; if that tab is already
 * selected it does nothing, so the page is not reloaded.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

class UserAgreementTabListener implements View.OnClickListener {
    final TermDialog termDialog;

    UserAgreementTabListener(TermDialog dialog) {
        termDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.termDialog.selectedTab == 2) {
            return;
        } else {
            this.termDialog.selectTab(2);
        }

    }
}
