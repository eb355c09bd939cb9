/*
 * Adapts a BaseViewDialog to BaseDialog by delegating the layout and view setup to the panel and
 * reporting dismissal back to it in a fixed order.
 */
package com.sysaria.sdk.external.dialog;

import android.content.DialogInterface;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogHolder;

/**
 * Shows one BaseViewDialog and tells it when it is dismissed.
 */
public class DialogHost extends BaseDialog {
    /**
     * Set only by newInstance and not kept in the arguments, so it exists only for the life of
     * this fragment object.
     */
    private BaseViewDialog viewDialog;

    public static DialogHost newInstance(BaseViewDialog viewDialog) {
        DialogHost host = new DialogHost();
        host.viewDialog = viewDialog;
        return host;
    }

    @Override
    public int getLayoutId() {
        return viewDialog.getLayoutId();
    }

    @Override
    public void convertView(DialogHolder holder, BaseDialog dialog) {
        viewDialog.convertView(holder.getView(), this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super runs first, then onDismissed, and releaseHost comes last.
        viewDialog.onDismissed();
        viewDialog.releaseHost();
    }
}
