/*
 * Shows the privacy policy or the user agreement in a WebView, with two tabs to switch between
 * them. selectedTab holds 1 for privacy or 2 for the agreement and can be set with setSelectedTab
 * before the views exist. convertView then finds the views, styles the chosen tab and loads its
 * URL through selectTab, wires the close and tab listeners, and configures the WebView, which
 * loads the page again. The window takes seven eighths of the screen width and four fifths of its
 * height, and is resized on configuration changes.
 */
package com.sysaria.sdk.external.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogHolder;
import com.sysaria.sdk.external.model.ServerConfigInfo;
import com.sysaria.sdk.external.util.ResourceUtils;

public class TermDialog extends BaseDialog {
    private WebView webView;
    /**
     * 1 means privacy and 2 means user agreement; any other value styles no tab and loads nothing.
     */
    int selectedTab;
    private TextView privacyTab;
    private TextView userTab;

    public TermDialog() {
    }

    public static TermDialog newInstance() {
        Bundle args = new Bundle();
        TermDialog fragment = new TermDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupWebView() {
        // Does nothing if convertView has not yet found the WebView.
        if (this.webView == null) {
            return;
        }
        this.webView.setBackgroundColor(Color.WHITE);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        WebSettings s = this.webView.getSettings();
        s.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            s.setAllowFileAccessFromFileURLs(false);
            s.setAllowUniversalAccessFromFileURLs(false);
        }
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setUseWideViewPort(true);

        s.setSupportMultipleWindows(false);
        s.setLoadWithOverviewMode(true);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        SGameLog.e(TAG,"densityDpi = "+densityDpi);
        // High, extra-high and TV densities zoom out with FAR and low density zooms in with CLOSE;
        // medium and every other density use MEDIUM.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        String ua = this.webView.getSettings().getUserAgentString();
        // Pages see the device's stock user agent followed by ;SzApp.
        this.webView.getSettings().setUserAgentString(ua + ";SzApp");
        // Replaces the NARROW_COLUMNS set earlier, since the last call wins.
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setDefaultTextEncodingName("UTF-8");
        // Together with the cache cleared below, no-cache mode makes each open fetch the pages
        // fresh.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setDomStorageEnabled(true);
        s.setJavaScriptEnabled(true);
        s.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            s.setMediaPlaybackRequiresUserGesture(false);
        }
        this.webView.setWebChromeClient(new TermWebChromeClient(this));
        this.webView.clearHistory();
        this.webView.clearCache(true);

        // Loads the page for the current tab now that the settings are in place.
        loadTermUrl();
    }

    /**
     * Picks the URL by tab from the server config: 1 gives the privacy URL and 2 the user
     * agreement URL. An empty result leaves the WebView as it is; that happens with a null config,
     * an empty URL or any other tab. Example: selectedTab 0, its value when setSelectedTab was
     * never called, loads nothing.
     */
    private void loadTermUrl(){
        String url = "";
        SZSDKDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
        ServerConfigInfo configInfo = sdkDataManager.getConfigInfo();
        if (configInfo != null) {
            if (this.selectedTab == 1) {
                url = configInfo.getPrivacyUrl();
            } else if (this.selectedTab == 2) {
                url = configInfo.getUserAgreementUrl();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.webView.loadUrl(url);
        // The WebViewClient is attached only when a URL was found and loaded.
        this.webView.setWebViewClient(new TermWebViewClient(this));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayout("rgsdk_dialog_term");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SGameLog.e(TAG,"term dialog onConfigurationChanged "+newConfig);
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    if (wlp != null) {
                        adjustWindowLayout(wlp);
                        window.setAttributes(wlp);
                    }
                }
            }
        }catch (Exception e){
            SGameLog.e(TAG,"term dialog exception "+e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs webView and both tabs already found. Index 1 fills the privacy tab and turns the
     * agreement tab white with colored text, 2 does the reverse, and then the matching page is
     * loaded. Called from convertView and from the two tab listeners.
     */
    void selectTab(int index) {
        this.selectedTab = index;
        if (index == 1) {
            privacyTab.setBackgroundResource(ResourceUtils.getColor("orange_normal"));
            privacyTab.setTextColor(Color.WHITE);
            userTab.setBackgroundColor(Color.WHITE);
            userTab.setTextColor(userTab.getContext().getColor(ResourceUtils.getColor("orange_normal")));
        } else if (index == 2) {
            userTab.setBackgroundResource(ResourceUtils.getColor("orange_normal"));
            userTab.setTextColor(Color.WHITE);
            privacyTab.setBackgroundColor(Color.WHITE);
            privacyTab.setTextColor(privacyTab.getContext().getColor(ResourceUtils.getColor("orange_normal")));
        }
        loadTermUrl();
    }

    /**
     * Only stores the index, with no restyling or reload; it takes effect when convertView later
     * calls selectTab.
     */
    public void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    @Override
    public void convertView(DialogHolder holder, BaseDialog dialog) {
        this.webView = (WebView) holder.findView(ResourceUtils.getId("szsdk_term_webview"));
        ImageView closeBtn = (ImageView) holder.findView(ResourceUtils.getId("szsdk_term_close"));
        this.privacyTab = (TextView) holder.findView(ResourceUtils.getId("szsdk_term_p"));
        this.userTab = (TextView) holder.findView(ResourceUtils.getId("szsdk_term_u"));
        // Runs after all four views are found, because selectTab styles the tabs and loads into
        // webView.
        selectTab(this.selectedTab);
        closeBtn.setOnClickListener(new TermCloseListener(this));
        this.userTab.setOnClickListener(new UserAgreementTabListener(this));
        privacyTab.setOnClickListener(new PrivacyTabListener(this));
        setupWebView();
    }

    @Override
    protected void adjustWindowLayout(WindowManager.LayoutParams lp) {
        lp.width = getScreenWidth(this.getActivity()) / 8 * 7;
        lp.height = getScreenHeight(this.getActivity())/5*4;
        if (this.webView != null) {
            ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
            layoutParams.height = getScreenHeight(this.getActivity())
                    / 5 * 4 - dp2px(this.getActivity(), 63);
            this.webView.setLayoutParams(layoutParams);
        }
    }
}
