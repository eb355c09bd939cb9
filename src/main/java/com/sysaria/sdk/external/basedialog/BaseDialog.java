/*
 * A DialogFragment base that inflates a subclass's layout, hands it to convertView through a
 * DialogHolder, and applies adjustWindowLayout to the window's attributes in onStart. The static
 * helpers give the screen size in pixels and convert dp for subclasses that size their window.
 */
package com.sysaria.sdk.external.basedialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sysaria.sdk.utils.DensityUtils;

/**
 * A dialog built from one layout. Subclasses name the layout and wire its views in convertView;
 * adjustWindowLayout sizes the window each time it shows.
 */
public abstract class BaseDialog extends DialogFragment {
    public static final String TAG = "SZSDKDialog";

    public abstract int getLayoutId();

    public abstract void convertView(DialogHolder holder, BaseDialog dialog);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, and the fragment sets the
        // returned view as the dialog's content only after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment attaches the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new DialogHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is showing after super.onStart. Its attributes are changed by the subclass
        // and then written back with setAttributes, which makes the window apply them.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            adjustWindowLayout(lp);
            window.setAttributes(lp);
        }
    }

    /**
     * Leaves the window's size as the layout gives it.
     */
    protected void adjustWindowLayout(WindowManager.LayoutParams lp) {
    }

    /**
     * Uses pixels from the current display metrics, so width and height swap when the orientation
     * changes.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
