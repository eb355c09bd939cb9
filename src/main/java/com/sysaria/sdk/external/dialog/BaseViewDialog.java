/*
 * Lets a panel use DialogHost's dialog handling without being a fragment itself. DialogHost reads
 * getLayoutId when it creates its view and passes that view, together with itself, to convertView.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;

/**
 * A panel that a DialogHost shows. convertView gets the panel's view and its host; the host calls
 * onDismissed and then releaseHost when it closes.
 */
public abstract class BaseViewDialog {
    public abstract void convertView(View view, BaseDialog baseDialog);

    public abstract void releaseHost();

    public abstract int getLayoutId();

    public abstract void onDismissed();
}
