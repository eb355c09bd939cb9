/*
 * Connects the Downjoy SDK to the host SDK's plugin interfaces. It forwards application and
 * activity lifecycle events and bridges init, login, logout, payment, exit and role reporting.
 * init must run first: it fetches the Downjoy singleton into downjoy, registers the logout
 * listener and reports init success. The lifecycle, login, logout and exit methods skip their
 * Downjoy calls while downjoy is null. login stores the returned LoginInfo, which pay requires.
 * Downjoy result codes 2000, 2001 and 2002 are turned into host codes 10000, 10001 and, for a
 * cancelled payment, 10002.
 */
package com.sysaria.sdk.thirdplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyApplication;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;
import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SDKBridge;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResult;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.internal.IInternalUserCallback;
import com.sysaria.sdk.internal.InternalUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DANGLEPlugin implements IApplication, IActivity, ILoginPlugin, IPayPlugin, IAnalyticPlugin{
    private final String TAG = "DANGLEPlugin";
    /**
     * Downjoy singleton, set by init and cleared by onDestroy; the null checks around it make
     * lifecycle, login, logout and exit calls do nothing before init or after onDestroy.
     */
    private Downjoy downjoy;
    /**
     * Activity given to init, kept because onNewIntent and onActivityResult receive no activity of
     * their own but Downjoy needs one.
     */
    private Activity mActivity;
    private IPluginCallback initCallback;
    /**
     * Created empty in each init call and returned as is by getPayChannelInfo, so it is null until
     * init has run.
     */
    private SZPayChannelInfo payChannelInfo;
    private IPluginCallback exitCallback;
    private IPluginCallback loginCallback;
    /**
     * Holds a logout request made through logout; while it is null, logout listener events with no
     * pending request are passed to SDKBridge instead.
     */
    private IPluginCallback logoutCallback;
    private IPluginCallback payCallback;
    /**
     * Set only when login succeeds with code 2000; pay opens the payment dialog only while it is
     * non-null.
     */
    private LoginInfo mLoginInfo;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onAppCreate(Application application) {
        SGameLog.e(TAG, "dangle application onCreate");
        DownjoyApplication.onAppCreate();
    }

    @Override
    public void onAppAttachBaseContext(Context base, Application application) {
        SGameLog.e(TAG, "dangle application attachBaseContext");
        // Downjoy takes the application first and the base context second, the reverse of this
        // method's parameter order.
        DownjoyApplication.onAttachBaseContext(application, base);
    }

    @Override
    public void onAppTerminate(Application application) {
        SGameLog.e(TAG, "dangle application onAppTerminate");
    }

    @Override
    public void onAppLowMemory(Application application) {
        DownjoyApplication.onAppLowMemory();
    }

    @Override
    public void onAppTrimMemory(Application application, int level) {
        // The trim level is passed through unchanged.
        DownjoyApplication.onAppTrimMemory(level);
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        SGameLog.e(TAG, "dangle application onAppConfigurationChanged");
        DownjoyApplication.onAppConfigurationChanged(newConfig);
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        mActivity = activity;
        initCallback = callback;
        payChannelInfo = new SZPayChannelInfo();
        SGameLog.e(TAG, "dangle init()");
        // If getInstance returns null, nothing inside the check runs, so no logout listener is set
        // and initCallback is never called.
        downjoy  =  Downjoy.getInstance();
        if(downjoy != null){
            downjoy.showDownjoyIconAfterLogined(true);
            downjoy.setInitLocation(1);

            downjoy.setLogoutListener(new LogoutListener(){
                @Override
                public void onLogoutSuccess(){
                    SGameLog.e(TAG, "dangle 注销成功回调->注销成功");
                    // A pending logout request gets the result and is then cleared, so it is told
                    // exactly once; without one the host hears through SDKBridge.
                    if(logoutCallback != null){
                        logoutCallback.onFinished(10000, null);
                        logoutCallback = null;
                    }else{
                        SDKBridge.callSDKLogoutSuccess();
                    }
                }

                @Override
                public void onLogoutError(String msg) {
                    SGameLog.e(TAG, "dangle 注销失败回调->注销失败 " + msg);
                    if(logoutCallback != null){
                        logoutCallback.onFinished(10001, null);
                        logoutCallback = null;
                    }else{
                        // Failure reaches SDKBridge with code 10001 and no data; the Downjoy
                        // message is only logged.
                        SDKBridge.callSDKLogoutFailed(10001, null);
                    }
                }
            });
            // Init success is reported before downjoy.onCreate(activity) runs, so the host may act
            // on it while Downjoy's create step is still to come in this call.
            if(initCallback != null){
                initCallback.onFinished(10000, null);
            }

            downjoy.onCreate(activity);
        }

        //监听玩SDK账号登录成功回调事件，这里不需要对渠道sdk做处理
        SZSDK.getInstance().getInternalManager().setUserCallback(new IInternalUserCallback() {
            @Override
            public void result(InternalUserInfo info) {
                SGameLog.e(TAG, "dangle user login success ");
            }
        });
    }

    @Override
    public void exit(Activity activity, IPluginCallback exitCallback) {
        this.exitCallback = exitCallback;
        if (downjoy != null) {
            // Only Downjoy code 2000 ends the app, by killing this process and then calling
            // System.exit(0); other codes do nothing here.
            downjoy.openExitDialog(activity, new CallbackListener<String>() {

                @Override
                public void callback(int code, String msg) {
                    if (2000 == code) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });
        }
    }

    @Override
    public void login(final Activity activity, IPluginCallback loginCallback, SZRoleInfo extData) {
        this.loginCallback = loginCallback;
        if (downjoy != null) {
            // Maps Downjoy results onto the stored loginCallback, read through DANGLEPlugin.this
            // because the parameter of the same name is shadowed inside this listener.
            downjoy.openLoginDialog(activity, new CallbackListener<LoginInfo>() {
                @Override
                public void callback(int code, LoginInfo info) {
                    // On success only umid and token are passed on, as uid and token in doLogin.
                    if (code == 2000 && info != null) {// 登陆成功
                        mLoginInfo = info;
                        String umid = info.getUmid();
                        info.getUserName();
                        info.getNickName();
                        String token = info.getToken();
                        doLogin(activity, umid, token);
                    } else if(code == 2001 && info != null) {// 登陆失败
                        SGameLog.e(TAG, "dangle login failed " + info.getMsg());
                        if(DANGLEPlugin.this.loginCallback != null){
                            DANGLEPlugin.this.loginCallback.onFinished(10001, null);
                        }
                    } else if (code == 2002) {// 取消登录
                        SGameLog.e(TAG, "dangle login cancel");
                        if(DANGLEPlugin.this.loginCallback != null){
                            // Cancel and failure share code 10001; only the "cancel" data string
                            // tells them apart.
                            DANGLEPlugin.this.loginCallback.onFinished(10001, "cancel");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a JSON string such as {"uid":"123","token":"abc"} and passes it to the login callback
     * with 10000; if loginCallback is null the result is dropped.
     */
    private void doLogin(final Activity activity,final String userId,final String token){
        SGameLog.e(TAG, "dangle doLogin userId:"+userId);
        JSONObject params = new JSONObject();
        try {
            params.put("uid", userId);
            params.put("token", token);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(loginCallback != null){
            loginCallback.onFinished(10000, params.toString());
        }
    }

    @Override
    public void logout(Activity activity, IPluginCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        if (downjoy != null) {
            downjoy.logout(activity);
        }
        // Success is reported right after asking Downjoy to log out, without waiting for its
        // listener. logoutCallback is then cleared, so it is told only once; a later
        // onLogoutSuccess or onLogoutError goes to SDKBridge.
        if(this.logoutCallback != null){
            this.logoutCallback.onFinished(10000, null);
            this.logoutCallback = null;
        }
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        return true;
    }

    public void updateRoleInfo(Boolean enterGame, SZRoleInfo roleInfo, IPluginCallback updateRoleInfoCallback) {
        if(roleInfo == null){
            return;
        }
        SGameLog.e(TAG, "dangle updateRoleInfo type:"+roleInfo.getType());
        // 转换为渠道的角色数据类型
        int type = -1;
        // Host type 1 becomes Downjoy type 2, type 2 becomes 1, and 3 stays 3; any other type
        // leaves type at -1 and the data is not submitted.
        switch (roleInfo.getType()){
            case 1:
                type = 2;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 3;
                break;
        }
        if(type == -1){
            SGameLog.e(TAG, "dangle updateRoleInfo type not support ");
            return;
        }
        SGameLog.e(TAG, "dangle updateRoleInfo 12 ");
        // A server id of 0 is sent as "1"; any other value becomes its decimal text, so 25 becomes
        // "25".
        String serverId = roleInfo.getRoleServerId() == 0 ? "1" : roleInfo.getRoleServerId()+"";
        String serverName = roleInfo.getServerName();// 服务器名
        // Blank names and ids are replaced by placeholder values, "001" for names and "1" for ids
        // and levels, so Downjoy always receives non-empty strings.
        if(TextUtils.isEmpty(serverName)){
            serverName = "001";
        }
        String rolename = roleInfo.getRoleName();// 角色名
        if(TextUtils.isEmpty(rolename)){
            rolename = "001";
        }
        String roleid = roleInfo.getRoleId();
        if(TextUtils.isEmpty(roleid)){
            roleid = "1";
        }
        String roleLevel = roleInfo.getRoleLevel();
        if(TextUtils.isEmpty(roleLevel)){
            roleLevel = "1";
        }

        // Both time arguments are the current time in milliseconds, and the listener's result,
        // cast to String, is only logged.
        downjoy.submitGameRoleData(serverId, serverName, roleid, rolename,System.currentTimeMillis(),
                System.currentTimeMillis(), roleLevel , type,
                new ResultListener() {
                    @Override
                    public void onResult(Object object) {
                        String result = (String) object;
                        SGameLog.e(TAG,"dangle updateRoleInfo result " + result);
                    }
                });
    }

    /**
     * Payment only opens after a successful login has stored mLoginInfo. Without it the callback
     * gets 10001. money must parse as a float, so an order ext value
     * of "6.00" becomes 6.0f. A missing "money" key makes Float.parseFloat throw.
     */
    @Override
    public void pay(Activity activity, final IPluginCallback callback, SZOrderInfo orderInfo, SZOrderResult orderResult) {
        this.payCallback = callback;
        SGameLog.e(TAG, "dangle call pay " + Thread.currentThread().getName());
        String cpOrder = "";// 游戏订单号
        String notifyUrl = "";// 回调通知地址
        String sign ="";// 订单签名
        String money = "";// 金额（元）
        String extraInfo = "";// 回调时带回给游戏的参数
        String roleid ="";
        String roleName = "";
        String umid = "";
        String serverId ="";
        String serverName ="";
        // Values are looked up by exact key name, so an absent key leaves that variable null
        // rather than "".
        Map<String, String> orderExt = orderResult.getOrderExt();
        if(orderExt != null){
            cpOrder = orderExt.get("cpOrder");
            extraInfo= orderExt.get("ext");
            money =  orderExt.get("money");
            roleid = orderExt.get("roleId");
            umid = orderExt.get("umid");
            notifyUrl = orderExt.get("notify_url");
            sign = orderExt.get("sign");
        }

        String goodsName = orderInfo.getItemName();
        // An empty item detail falls back to the item name, and the item id is sent as Downjoy's
        // goods description.
        String goodsDetail = TextUtils.isEmpty(orderInfo.getItemDetail()) ? goodsName : orderInfo.getItemDetail();
        String goodsDesc =orderInfo.getItemId();
        // Server and role name come first from the host's stored role info, with the same 0-to-"1"
        // and "001" defaults as updateRoleInfo; roleid comes only from the order ext map.
        SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
        // With no stored role info, serverId, serverName and roleName stay "" unless the order
        // itself supplies them below.
        if(roleInfo != null){
            serverId = roleInfo.getRoleServerId() == 0 ? "1" : roleInfo.getRoleServerId()+"";
            serverName = roleInfo.getServerName();
            if(TextUtils.isEmpty(serverName)){
                serverName = "001";
            }
            roleName = roleInfo.getRoleName();
            if(TextUtils.isEmpty(roleName)){
                roleName = "001";
            }
        }
        // 订单中的区服和角色信息优先
        if(!TextUtils.isEmpty(orderInfo.getServerId())){
            serverId = orderInfo.getServerId();
        }
        if(!TextUtils.isEmpty(orderInfo.getServerName())){
            serverName = orderInfo.getServerName();
        }
        if(!TextUtils.isEmpty(orderInfo.getRoleName())){
            roleName = orderInfo.getRoleName();
        }
        SGameLog.e(TAG, "dangle pay param "+umid+", "+cpOrder+", "+extraInfo+", "+money+", " +
                ", "+roleid+", "+notifyUrl+", "+sign);
        if(mLoginInfo != null){
            //调用官方充值接口
            downjoy.openPaymentDialog(activity, Float.parseFloat(money), goodsDesc,
                    goodsName, goodsDetail, cpOrder, extraInfo, serverId, serverName,
                    roleid, roleName, sign, new CallbackListener<String>() {

                        @Override
                        public void callback(int code, String msg) {
                            // Downjoy 2000, 2001 and 2002 become 10000, 10001 and 10002; any other
                            // code is not reported to payCallback.
                            if (code == 2000) {
                                SGameLog.e(TAG,"dangle pay success ");
                                if(payCallback != null){
                                    payCallback.onFinished(10000, null);
                                }
                            } else if (code == 2001) {
                                SGameLog.e(TAG,"dangle pay failed " + msg);
                                if(payCallback != null){
                                    payCallback.onFinished(10001, null);
                                }
                            } else if (code == 2002) {
                                SGameLog.e(TAG,"dangle pay cancel ");
                                if(payCallback != null){
                                    payCallback.onFinished(10002, null);
                                }
                            }
                        }
                    });
        }else if(payCallback != null){
            payCallback.onFinished(10001, null);
        }

    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        return payChannelInfo;
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> values) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Only logs; Downjoy's own onCreate is called from init with the init activity.
        SGameLog.e(TAG, "dangle onCreate()");
    }

    @Override
    public void onStart(Activity activity) {
        SGameLog.e(TAG, "dangle onStart()");
        if(downjoy != null){
            downjoy.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        SGameLog.e(TAG, "dangle onResume()");
        if(downjoy != null){
            downjoy.resume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        SGameLog.e(TAG, "dangle onRestart()");
        if(downjoy != null){
            downjoy.onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        SGameLog.e(TAG, "dangle onPause()");
        if(downjoy != null){
            // Downjoy's pause takes no activity, unlike the other lifecycle calls.
            downjoy.pause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        SGameLog.e(TAG, "dangle onStop()");
        if(downjoy != null){
            downjoy.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        SGameLog.e(TAG, "dangle onDestroy()");
        if(downjoy != null){
            // downjoy is set to null after destroy, so later lifecycle, login, logout and exit
            // calls skip Downjoy until init runs again.
            downjoy.destroy();
            downjoy = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(downjoy != null){
            // Uses the activity stored by init, since this callback supplies none.
            downjoy.onNewIntent(mActivity, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(downjoy != null){
            downjoy.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(downjoy != null){
            downjoy.onConfigurationChanged(newConfig);
        }
    }
}
