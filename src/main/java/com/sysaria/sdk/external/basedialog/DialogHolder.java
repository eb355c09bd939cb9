/*
 * Wraps one inflated root so that a dialog can find children by id and set their text or click
 * handling in a single call.
 */
package com.sysaria.sdk.external.basedialog;

import android.view.View;
import android.widget.TextView;

/**
 * The dialog's root view and lookups by id within it.
 */
public class DialogHolder {
    private final View view;

    public DialogHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    /**
     * The view must be a TextView or a subclass of it, such as a Button; any other type throws
     * ClassCastException.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
