/*
 * Click listener bound to one TermDialog at construction; any click on the view it is attached to
 * dismisses that dialog, which the term test shows by clicking szsdk_term_close and waiting until
 * getDialog() returns null.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

/**
 * Closes the TermDialog.
 */
class TermCloseListener implements View.OnClickListener {
    final TermDialog termDialog;

    TermCloseListener(TermDialog dialog) {
        termDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.termDialog.dismiss();
    }
}
