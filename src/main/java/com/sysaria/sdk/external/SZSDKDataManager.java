/*
 * Builds GET requests from the stored server address, sends them through NetworkManager, and
 * unwraps the code-and-data envelope with DataCallback. The config answer is stored in two fields
 * while it is parsed, before the caller's onSuccess runs, so later getters return it. Pay channel
 * answers skip the envelope check.
 */
package com.sysaria.sdk.external;

import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.dialog.RequestCallback;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.model.LoginInfo2;
import com.sysaria.sdk.external.model.ServerConfigInfo;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the SDK's server and keeps the config it answered.
 */
public class SZSDKDataManager {
    /**
     * Set by SZSDK.loadPlugin from server_url; url() appends paths directly to it.
     */
    private String serverUrl;
    /**
     * Null until a config request succeeds, and replaced on each success.
     */
    private ServerConfigInfo configInfo;
    private BaseCommConfigInfo baseCommConfigInfo;

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public ServerConfigInfo getConfigInfo() {
        return configInfo;
    }

    public BaseCommConfigInfo getBaseCommConfigInfo() {
        return baseCommConfigInfo;
    }

    /**
     * Fetches and keeps the config for the package. A non-zero code reaches onFailure.
     */
    public void requestConfig(String packageId, final RequestCallback<ServerConfigInfo> callback) {
        NetworkManager.getInstance().requestJSON(url("config", "package_id", packageId), new DataCallback<ServerConfigInfo>(callback) {
            @Override
            ServerConfigInfo parse(JSONObject data) {
                ServerConfigInfo info = new ServerConfigInfo();
                info.setPrivacyUrl(data.optString("privacy_url"));
                info.setUserAgreementUrl(data.optString("user_agreement_url"));
                List<Integer> payTypes = new ArrayList<>();
                JSONArray types = data.optJSONArray("pay_types");
                // A missing pay_types array gives an empty list, and an entry that is not a number
                // becomes 0.
                for (int i = 0; types != null && i < types.length(); i++) {
                    payTypes.add(types.optInt(i));
                }
                info.setPayTypes(payTypes);
                BaseCommConfigInfo commConfigInfo = new BaseCommConfigInfo();
                commConfigInfo.setH5Url(data.optString("h5_url"));
                // Both fields are written together here on the main thread, because NetworkManager
                // posts results there.
                configInfo = info;
                baseCommConfigInfo = commConfigInfo;
                return info;
            }
        });
    }

    /**
     * Hands the server's whole answer on; the caller reads its code and data.
     */
    public void requestPayChannels(String packageId, int payH5Flag, RequestCallback<JSONObject> callback) {
        // The raw answer reaches the caller with no code check; with payH5Flag 1, the query
        // carries is_pay_h5=1.
        NetworkManager.getInstance().requestJSON(url("pay/channels", "package_id", packageId,
                "is_pay_h5", String.valueOf(payH5Flag)), callback);
    }

    /**
     * Asks the server to check a channel login. A refused token reaches onFailure.
     */
    public void requestLogin(String uid, String token, RequestCallback<LoginInfo2> callback) {
        NetworkManager.getInstance().requestJSON(url("login", "uid", uid, "token", token), new DataCallback<LoginInfo2>(callback) {
            @Override
            LoginInfo2 parse(JSONObject data) {
                LoginInfo2 info = new LoginInfo2();
                // Only name and card_no are kept, and a missing key becomes an empty string.
                info.setName(data.optString("name"));
                info.setCardNo(data.optString("card_no"));
                return info;
            }
        });
    }

    /**
     * The server's address for path, with the query's names and values in turn.
     */
    private String url(String path, String... query) {
        // serverUrl and path are joined with no separator, so serverUrl must end where a path can
        // follow, for example with a slash.
        Uri.Builder builder = Uri.parse(serverUrl + path).buildUpon();
        // Names and values alternate: url("login", "uid", "7", "token", "t") gives serverUrl
        // followed by login?uid=7&token=t. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < query.length; i += 2) {
            builder.appendQueryParameter(query[i], query[i + 1]);
        }
        return builder.build().toString();
    }

    /**
     * Turns an answer with code 0 into its parsed data; any other code becomes a failure.
     */
    private abstract static class DataCallback<T> implements RequestCallback<JSONObject> {
        private final RequestCallback<T> callback;

        DataCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        abstract T parse(JSONObject data);

        @Override
        public void onSuccess(JSONObject bean) {
            // A missing code reads as -1 and fails, so an error code of "-1" can mean either that
            // or a network failure from NetworkManager.
            int code = bean.optInt("code", -1);
            if (code == 0) {
                // parse receives null when data is absent or is not an object, so an answer with
                // code 0 must carry a data object.
                callback.onSuccess(parse(bean.optJSONObject("data")));
            } else {
                // The message is the server's msg, or an empty string when there is none.
                callback.onFailure(String.valueOf(code), bean.optString("msg"));
            }
        }

        @Override
        public void onFailure(String errorCode, String message) {
            callback.onFailure(errorCode, message);
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }
}
