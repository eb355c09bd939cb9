/*
 * A lazily created singleton serves as the game's single entry point. loadPlugin reads the
 * properties file, stores the server address in the data manager and creates the plugin by
 * reflection; only onAppAttachBaseContext and init trigger it. Account and pay calls cast the
 * plugin to ILoginPlugin or IPayPlugin, and login adds a server check of the channel's uid and
 * token. Lifecycle calls pass through only when the plugin implements the matching interface. The
 * last reported role is shared state that login reads.
 */
package com.sysaria.sdk.external;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResult;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.dialog.RequestCallback;
import com.sysaria.sdk.external.model.LoginInfo2;
import com.sysaria.sdk.external.model.ServerConfigInfo;
import com.sysaria.sdk.external.plugin.LoginPlugin;
import com.sysaria.sdk.external.plugin.PayPlugin;
import com.sysaria.sdk.external.util.ResourceUtils;
import com.sysaria.sdk.internal.InternalManager;
import com.sysaria.sdk.internal.InternalUserInfo;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a game calls. Reads assets/szsdk.properties, creates the channel plugin that it names when
 * first needed, and hands every call on to it.
 */
public class SZSDK implements IApplication, IActivity {
    private static final String TAG = "SZSDK";
    /**
     * Created on the first call to getInstance and never replaced, so every caller shares the
     * plugin, settings and role below.
     */
    private static SZSDK instance;
    private final SZSDKDataManager sdkDataManager = new SZSDKDataManager();
    private final InternalManager internalManager = new InternalManager();
    /**
     * Receives the server's login answer after each verified login.
     */
    private final LoginPlugin loginPlugin = new LoginPlugin();
    /**
     * Loaded in loadPlugin; init later reads package_id and pay_h5 from it.
     */
    private final Properties settings = new Properties();
    /**
     * The object named by the plugin property. It is held as Object because it may implement any
     * mix of the plugin interfaces, and it is null until loadPlugin succeeds.
     */
    private Object plugin;
    /**
     * The last role given to updateRoleInfo, passed to the plugin on every login; it is null
     * before the first report.
     */
    private SZRoleInfo roleInfo;

    public static synchronized SZSDK getInstance() {
        if (instance == null) {
            instance = new SZSDK();
        }
        return instance;
    }

    public SZSDKDataManager getSdkDataManager() {
        return sdkDataManager;
    }

    public InternalManager getInternalManager() {
        return internalManager;
    }

    public LoginPlugin getLoginPlugin() {
        return loginPlugin;
    }

    /**
     * Returns null when no plugin is loaded or the plugin has no pay side; IPayPlugin extends
     * PayPlugin, so the cast result is returned as PayPlugin.
     */
    public PayPlugin getPayPlugin() {
        return plugin instanceof IPayPlugin ? (IPayPlugin) plugin : null;
    }

    public SZRoleInfo getRoleInfo() {
        return roleInfo;
    }

    private void loadPlugin(Context context) {
        // Loading happens only once. After a failure, plugin stays null, so the next call tries
        // the whole load again.
        if (plugin != null) {
            return;
        }
        ResourceUtils.init(context);
        try (InputStream in = context.getAssets().open("szsdk.properties")) {
            settings.load(in);
            sdkDataManager.setServerUrl(settings.getProperty("server_url"));
            // The named class needs an accessible no-argument constructor. A missing plugin key
            // passes a null name to Class.forName, which throws; that failure, like any other
            // here, is only logged.
            plugin = Class.forName(settings.getProperty("plugin")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            SGameLog.e(TAG, "plugin not loaded " + e);
        }
    }

    /**
     * Fetches the server config, then starts the plugin with the game's callback. A failed config
     * request reaches the callback as 10001.
     */
    public void init(final Activity activity, final IPluginCallback callback) {
        // Loading here as well covers a game that never called onAppAttachBaseContext.
        loadPlugin(activity);
        final String packageId = settings.getProperty("package_id");
        sdkDataManager.requestConfig(packageId, new RequestCallback<ServerConfigInfo>() {
            @Override
            public void onSuccess(ServerConfigInfo bean) {
                // The plugin's init runs only after the config request succeeds, and on success
                // the game's callback is reached only through that init; a plugin without a login
                // side never answers it.
                if (plugin instanceof ILoginPlugin) {
                    ((ILoginPlugin) plugin).init(activity, callback);
                }
                if (plugin instanceof IPayPlugin) {
                    // The config bean itself is unused here, because the data manager already
                    // stored it while parsing.
                    SZPayChannelInfo payChannelInfo = ((IPayPlugin) plugin).getPayChannelInfo();
                    payChannelInfo.setPackageId(packageId);
                    // pay_h5 defaults to 0 when the key is absent; the text must parse as an
                    // integer.
                    payChannelInfo.setPayH5Flag(Integer.parseInt(settings.getProperty("pay_h5", "0")));
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // A server failure and a cancel both reach the game as 10001, carrying either the
                // server's message or the text cancel.
                callback.onFinished(10001, message);
            }

            @Override
            public void onCancel() {
                callback.onFinished(10001, "cancel");
            }
        });
    }

    /**
     * Logs in through the plugin and has the server check the channel's uid and token. The
     * plugin's own failure or cancel reaches the callback unchanged; a refused check as 10001.
     */
    public void login(Activity activity, final IPluginCallback callback) {
        ((ILoginPlugin) plugin).login(activity, new IPluginCallback() {
            @Override
            public void onFinished(int code, final String data) {
                if (code != 10000) {
                    callback.onFinished(code, data);
                    return;
                }
                // Declared final so that the server callback below can capture it.
                final String uid;
                try {
                    // Bad JSON, or a missing uid or token, throws JSONException and reaches the
                    // game as 10001 with the exception's message.
                    JSONObject params = new JSONObject(data);
                    uid = params.getString("uid");
                    sdkDataManager.requestLogin(uid, params.getString("token"), new RequestCallback<LoginInfo2>() {
                        @Override
                        public void onSuccess(LoginInfo2 bean) {
                            // The login info and the internal user are recorded before the game
                            // hears of success, so the game can read them inside its callback.
                            loginPlugin.setLoginInfo(bean);
                            internalManager.onUserLogin(new InternalUserInfo(uid));
                            // The game receives the plugin's original data, not the server's
                            // answer.
                            callback.onFinished(10000, data);
                        }

                        @Override
                        public void onFailure(String errorCode, String message) {
                            callback.onFinished(10001, message);
                        }

                        @Override
                        public void onCancel() {
                            callback.onFinished(10001, "cancel");
                        }
                    });
                } catch (JSONException e) {
                    callback.onFinished(10001, e.getMessage());
                }
            }
        }, roleInfo);
    }

    /**
     * This method and exit pass the game's callback to the plugin unchanged; both need a loaded
     * plugin that implements ILoginPlugin.
     */
    public void logout(Activity activity, IPluginCallback callback) {
        ((ILoginPlugin) plugin).logout(activity, callback);
    }

    public void exit(Activity activity, IPluginCallback callback) {
        ((ILoginPlugin) plugin).exit(activity, callback);
    }

    /**
     * Reorders the game's arguments into the plugin's order of activity, callback, order and
     * result; the plugin must implement IPayPlugin.
     */
    public void pay(Activity activity, SZOrderInfo orderInfo, SZOrderResult orderResult, IPluginCallback callback) {
        ((IPayPlugin) plugin).pay(activity, callback, orderInfo, orderResult);
    }

    /**
     * Keeps the role for pay and hands it to the plugin.
     */
    public void updateRoleInfo(Boolean enterGame, SZRoleInfo roleInfo, IPluginCallback callback) {
        // The role is stored before the plugin is called, so it is kept even if the plugin call
        // throws.
        this.roleInfo = roleInfo;
        ((ILoginPlugin) plugin).updateRoleInfo(enterGame, roleInfo, callback);
    }

    /**
     * Returns null when no plugin is loaded or the plugin lacks that side, which makes each
     * lifecycle method below do nothing.
     */
    private IActivity activityPlugin() {
        return plugin instanceof IActivity ? (IActivity) plugin : null;
    }

    private IApplication applicationPlugin() {
        return plugin instanceof IApplication ? (IApplication) plugin : null;
    }

    @Override
    public void onAppAttachBaseContext(Context base, Application application) {
        // This is the earliest point at which the plugin is loaded, so every later application and
        // activity call can reach it.
        loadPlugin(base);
        if (applicationPlugin() != null) {
            applicationPlugin().onAppAttachBaseContext(base, application);
        }
    }

    @Override
    public void onAppCreate(Application application) {
        // This method and the lifecycle methods below never load the plugin themselves; before a
        // load, they skip the plugin call.
        if (applicationPlugin() != null) {
            applicationPlugin().onAppCreate(application);
        }
    }

    @Override
    public void onAppTerminate(Application application) {
        if (applicationPlugin() != null) {
            applicationPlugin().onAppTerminate(application);
        }
    }

    @Override
    public void onAppLowMemory(Application application) {
        if (applicationPlugin() != null) {
            applicationPlugin().onAppLowMemory(application);
        }
    }

    @Override
    public void onAppTrimMemory(Application application, int level) {
        if (applicationPlugin() != null) {
            applicationPlugin().onAppTrimMemory(application, level);
        }
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        if (applicationPlugin() != null) {
            applicationPlugin().onAppConfigurationChanged(application, newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityPlugin() != null) {
            activityPlugin().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onResume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activityPlugin() != null) {
            activityPlugin().onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityPlugin() != null) {
            activityPlugin().onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityPlugin() != null) {
            activityPlugin().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (activityPlugin() != null) {
            activityPlugin().onConfigurationChanged(newConfig);
        }
    }
}
