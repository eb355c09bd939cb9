/*
 * Closes an ExitDialog on click. When the dialog's exitProcess flag is set, it also ends the app
 * by killing the current process and calling System.exit after the dismiss. The nested handler
 * gives a delayed message with what 100 the same effect as a click, and it holds the listener only
 * through a weak reference.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class ExitClickListener implements View.OnClickListener{
        final ExitDialog dialog;

        ExitClickListener(ExitDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.exitProcess) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                dialog.dismiss();
            }
        }

        /**
         * The timeout closes the dialog as a click does.
         */
        static void onTimeout(ExitClickListener listener) {
            listener.onClick(null);
        }

        static class ExitHandler extends Handler {
            WeakReference<ExitClickListener> listenerRef;

            ExitHandler(ExitClickListener listener) {
                super();
                this.listenerRef = new WeakReference<>(listener);
            }

            @Override
            public void handleMessage(Message msg) {
                ExitClickListener listener = listenerRef.get();
                // Other message codes are ignored, and so is a message that arrives after the
                // listener has been collected.
                if (msg.what == 100 && listener != null) {
                    ExitClickListener.onTimeout(listener);
                }
            }
        }
    }
