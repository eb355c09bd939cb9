/*
 * A dialog fragment whose exit flag travels in its arguments and is read back in onCreate. Its
 * view wires a single ExitClickListener to both the button and a delayed message.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogHolder;
import com.sysaria.sdk.external.util.ResourceUtils;

/**
 * The exit notice. Its button closes it, and it closes itself after a few seconds; with
 * exitProcess set, either also ends the process.
 */
public class ExitDialog extends BaseDialog {
    /**
     * 3000 ms, so the delayed message arrives three seconds after the view is created.
     */
    static final long TIMEOUT_MILLIS = 3000;
    /**
     * Package-private, so other classes in this package can read it; it stays false until onCreate
     * reads the argument.
     */
    boolean exitProcess;

    public static ExitDialog newInstance(boolean exitProcess) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so the flag survives when the
        // fragment is recreated.
        args.putBoolean("exitProcess", exitProcess);
        ExitDialog fragment = new ExitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitProcess = getArguments().getBoolean("exitProcess");
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayout("rgsdk_dialog_exit");
    }

    @Override
    public void convertView(DialogHolder holder, BaseDialog dialog) {
        ExitClickListener listener = new ExitClickListener(this);
        holder.setOnClickListener(ResourceUtils.getId("btn_exit"), listener);
        // A new handler and a new delayed message are created each time the view is created.
        new ExitClickListener.ExitHandler(listener).sendEmptyMessageDelayed(100, TIMEOUT_MILLIS);
    }
}
