/*
 * Shows a payment dialog for one order: the price, username and item name, a horizontal strip of
 * payment channels fetched from the server, and up to two fixed pay slots. newInstance packs the
 * arguments and onCreate unpacks them. convertView binds the views, starts the channel request and
 * wires the clicks. The response is parsed into PayChannel objects, which the adapter reads from
 * the shared channels field. User choices are reported through the optional PayCallback; in
 * client-pay mode two buttons report success or failure directly.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.plugin.PayPlugin;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogHolder;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.model.PayChannel;
import com.sysaria.sdk.external.model.PayChannelInfo;
import com.sysaria.sdk.external.model.ServerConfigInfo;
import com.sysaria.sdk.external.util.ResourceUtils;
import com.sysaria.sdk.utils.DensityUtils;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    /**
     * Base URL that is prefixed to each channel's icon path; loadPayChannels reads it from the
     * common config.
     */
    private String h5Url;

    private String username;
    /**
     * When true, convertView swaps the normal pay layout for the success and failure test buttons.
     */
    private boolean showClientPay;
    SZOrderInfo orderInfo;
    /**
     * Parsed channels shown by the adapter and indexed by click position; the whole list is
     * replaced on each successful request.
     */
    List<PayChannel> channels;

    private HorizontalListView listView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private PayChannelAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes channels directly, so it must match the adapter's rows
            // one for one.
            if (callback != null && channels != null) {
                 // Tapping a channel does not dismiss the dialog; what follows is left to the
                 // callback.
                 callback.onChannelPay(orderInfo,channels.get(position),position);
            }
        }
    };

    /**
     * May stay null; every use below checks it first.
     */
    PayCallback callback;

    @Override
    public void onClick(View v) {
        // The two fixed pay slots only close the dialog, and no callback is made for them.
        if (v.getId() == ResourceUtils.getId("fl_ali_pay")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtils.getId("fl_wx_pay")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtils.getId("fl_back")) {
            // Dismisses before notifying, so the callback runs after the dialog is gone.
            this.dismiss();
            if (callback != null) {
                callback.onBack(orderInfo);
            }
        }else if(v.getId() == ResourceUtils.getId("btn_pay_fail")){
            this.dismiss();
            if (callback != null) {
                callback.onPayResult(orderInfo,false);
            }
        }else if(v.getId() == ResourceUtils.getId("btn_pay_success")){
            this.dismiss();
            if (callback != null) {
                callback.onPayResult(orderInfo,true);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read here must match the ones newInstance writes into the arguments bundle.
        Bundle args = getArguments();
        username = args.getString("username");
        orderInfo = (SZOrderInfo) args.getSerializable("orderInfo");
        showClientPay = args.getBoolean("isShowClientPay");
    }


    /**
     * Reads the H5 base URL, then the pay plugin's package id and H5 flag, and asks the data
     * manager for channels. On success the JSON goes through parsePayChannels into
     * updatePayChannels; failures are only logged. Without a data manager, pay plugin or channel
     * info, no request is made and the strip stays empty.
     */
    private void loadPayChannels(){
        SZSDKDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
        if(sdkDataManager == null){
            SGameLog.e(TAG,"get pay channel sdkDataManager null");
            return;
        }
        BaseCommConfigInfo baseConfigInfo = sdkDataManager.getBaseCommConfigInfo();
        if(baseConfigInfo != null){
            h5Url = baseConfigInfo.getH5Url();
        }
        PayPlugin payPlugin = SZSDK.getInstance().getPayPlugin();
        if(payPlugin != null){
            PayChannelInfo payChannelInfo = payPlugin.getPayChannelInfo();
            if(payChannelInfo != null){
                String packageId = payChannelInfo.getPackageId();
                int payH5Flag = payChannelInfo.getPayH5Flag();
                SGameLog.e(TAG,"get pay channel packageId:"+packageId + ", is_pay_h5:"+ payH5Flag);
                sdkDataManager.requestPayChannels(packageId,payH5Flag, new RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject bean) {
                        List<PayChannel> payChannels = parsePayChannels(bean);
                        updatePayChannels(payChannels);
                    }
                    @Override
                    public void onFailure(String errorCode, String message) {
                        SGameLog.e(TAG,"get pay channel onFailure "+errorCode +" , "+message);
                    }
                    @Override
                    public void onCancel(){
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayout("rgsdk_dialog_pay_v1");
    }

    /**
     * Puts the display data into the arguments bundle so that onCreate can restore it.
     */
    public static PayDialog newInstance(boolean isShowClientPay, String username,
            SZOrderInfo orderInfo) {
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putBoolean("isShowClientPay", isShowClientPay);
        args.putSerializable("orderInfo", orderInfo);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns a list only when code is 0 and data is an array. Each element must carry all five
     * keys PAYWAY, ICON, URL, PLATFORM and SUBJECT, because getString throws on a missing key and
     * the catch then returns null for the whole response. Example: {"code":0,"data":[]} gives an
     * empty list, while {"code":1} gives null.
     */
    private List<PayChannel> parsePayChannels(JSONObject responseObject){
        if(responseObject == null){
            return null;
        }
        try {
            int code = responseObject.getInt("code");
            if(code == 0){//成功
                JSONArray payChannelArr = JSONUtils.getJSONArray(responseObject,"data");
                if(payChannelArr == null){
                    return null;
                }
                List<PayChannel> list = new ArrayList<>();
                int len = payChannelArr.length();
                for(int i=0;i<len;i++){
                    JSONObject payChannelObj = payChannelArr.getJSONObject(i);
                    if(payChannelObj != null){
                        PayChannel payChannel = new PayChannel();
                        payChannel.setPayWay(payChannelObj.getString("PAYWAY"));
                        payChannel.setIcon(payChannelObj.getString("ICON"));
                        payChannel.setUrl(payChannelObj.getString("URL"));
                        payChannel.setPlatform(payChannelObj.getString("PLATFORM"));
                        payChannel.setSubject(payChannelObj.getString("SUBJECT"));
                        list.add(payChannel);
                    }
                }
                return list;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the list and refreshes the strip. The first non-null list creates and attaches the
     * adapter; later lists notify it and scroll back to the first tile. A null list is stored but
     * leaves the adapter as it is. listView must already be found, which convertView ensures
     * before calling loadPayChannels.
     */
    private void updatePayChannels(List<PayChannel> payChannels){
        StringBuilder builder = new StringBuilder();
        builder.append("get pay channel success ");
        if(payChannels != null){
            builder.append(payChannels.toString());
        }
        SGameLog.e(TAG,builder.toString());
        this.channels = payChannels;
        if(payChannels != null){
            if(adapter == null){
                adapter = new PayChannelAdapter();
                listView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
                if(adapter.getCount() > 0){
                    listView.setSelection(0);
                }
            }
        }
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void convertView(DialogHolder holder, BaseDialog dialog) {
        SGameLog.e(TAG,"pay dialog convertView");
        // With no order, nothing is bound and no channels are requested.
        if(orderInfo == null){
            SGameLog.e(TAG,"pay dialog orderInfo null");
            return;
        }
        context = holder.getView().getContext();
        listView = (HorizontalListView) holder.findView(ResourceUtils.getId("rgsdk_pay_channel_lv"));
        leftArrow = (ImageView) holder.findView(ResourceUtils.getId("rgsdk_pay_channel_left"));
        rightArrow = (ImageView) holder.findView(ResourceUtils.getId("rgsdk_pay_channel_right"));
        listView.setOnItemClickListener(itemClickListener);

        // The price is shown with the yuan suffix appended.
        holder.setText(ResourceUtils.getId("tv_pay_price"), orderInfo.getItemPrice() + "元");
        holder.setText(ResourceUtils.getId("tv_username"), username);
        holder.setText(ResourceUtils.getId("tv_item_name"), orderInfo.getItemName());

        // Runs after listView is found and its item listener is set, because the result lands in
        // updatePayChannels, which uses listView.
        loadPayChannels();

        holder.setOnClickListener(ResourceUtils.getId("fl_back"), this);
        holder.setOnClickListener(ResourceUtils.getId("fl_ali_pay"), this);
        holder.setOnClickListener(ResourceUtils.getId("fl_wx_pay"), this);
        // Test mode hides the normal pay layout and shows buttons that report a fixed result
        // through onPayResult.
        if(showClientPay){
            holder.findView(ResourceUtils.getId("ll_test_pay")).setVisibility(View.VISIBLE);
            holder.findView(ResourceUtils.getId("ll_pay_layout")).setVisibility(View.GONE);
            holder.setOnClickListener(ResourceUtils.getId("btn_pay_fail"), this);
            holder.setOnClickListener(ResourceUtils.getId("btn_pay_success"), this);
        }else {
            //默认不显示微信和支付宝，然后根据用户配置的来显示
            holder.findView(ResourceUtils.getId("fl_wx_pay")).setVisibility(View.GONE);
            holder.findView(ResourceUtils.getId("fl_ali_pay")).setVisibility(View.GONE);

            // Configured pay types fill the two slots in list order, whatever each type is: the
            // first goes into fl_wx_pay and the second into fl_ali_pay, each with the icon for its
            // type. Example: payTypes [12] shows only the fl_wx_pay slot, carrying the alipay
            // icon. Entries past the second are ignored.
            SZSDKDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
            ServerConfigInfo configInfo = sdkDataManager == null ? null : sdkDataManager.getConfigInfo();
            List<Integer> payTypes = configInfo == null ? null : configInfo.getPayTypes();
            if(payTypes != null && payTypes.size() != 0){
                if(payTypes.size() >= 1){
                    Integer payType = payTypes.get(0);
                    ViewGroup payView = (ViewGroup)holder.findView(ResourceUtils.getId("fl_wx_pay"));
                    setChannelIcon(payType,payView);
                    payView.setVisibility(View.VISIBLE);
                }
                if(payTypes.size() >= 2){
                    Integer payType = payTypes.get(1);
                    ViewGroup payView = (ViewGroup)holder.findView(ResourceUtils.getId("fl_ali_pay"));
                    setChannelIcon(payType,payView);
                    payView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Expects the slot's first child to be the ImageView.
     */
    private void setChannelIcon(int channel,ViewGroup parent){
        ImageView imgView = (ImageView)parent.getChildAt(0);
        imgView.setImageResource(getChannelIconRes(channel));
    }

    /**
     * Type 13 maps to the weixin drawable and 12 to the alipay drawable; any other type gives -1.
     */
    private int getChannelIconRes(int channel){
        int res = -1;
        if(channel == 13){//微信
            res = ResourceUtils.getDrawable("rgsdk_ic_weixin");
        }else if(channel == 12){
            res = ResourceUtils.getDrawable("rgsdk_ic_alipay");
        }
        return  res;
    }

    /**
     * Implemented by the caller; onChannelPay receives the tapped channel together with its strip
     * position.
     */
    public interface PayCallback {
        void onBack(SZOrderInfo orderInfo);
        void onPayResult(SZOrderInfo orderInfo, boolean result);
        void onChannelPay(SZOrderInfo orderInfo, PayChannel payChannel,int position);
    }

    /**
     * Builds each tile in code rather than from a layout: an 80dp wide row holding a 60dp box with
     * a centered 60dp icon. getCount reads the outer channels field, so replacing that field and
     * calling notifyDataSetChanged refreshes the strip.
     */
    private class PayChannelAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder channelViewHolder;
            View contentView;
            if(convertView == null){
                channelViewHolder = new ChannelViewHolder();
                LinearLayout layout = new LinearLayout(context);
                // Each tile is 80dp wide and fills the list's height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(DensityUtils.dp2px(context,80),ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);

                LinearLayout.LayoutParams imgContainerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,60),DensityUtils.dp2px(context,60));
                RelativeLayout imgContainer = new RelativeLayout(context);
                imgContainer.setLayoutParams(imgContainerParams);

                channelViewHolder.icon = new ImageView(context);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,60),DensityUtils.dp2px(context,60));
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                channelViewHolder.icon.setLayoutParams(iconParams);
                imgContainer.addView(channelViewHolder.icon);
                layout.addView(imgContainer);
                contentView = layout.getRootView();
                contentView.setTag(channelViewHolder);
            }else {
                // A recycled tile carries its holder in its tag.
                channelViewHolder = (ChannelViewHolder) convertView.getTag();
                contentView = convertView;
            }
            // The 20dp left gap separates tiles after the first, and is set again on a reused tile.
            contentView.setPadding(position > 0 ? DensityUtils.dp2px(context,20) : 0,0,0,0);
            PayChannel channel = channels.get(position);
            // Null entries are allowed; they just get no icon loaded.
            if(channel != null){
                SGameLog.e(TAG,"get pay lv item data:"+channel.toString());
                // The icon URL is h5Url joined directly to the channel's icon path.
                NetworkManager.getInstance().loadImage(h5Url+channel.getIcon(),channelViewHolder.icon);
            }
            return contentView;
        }

        private class ChannelViewHolder{
            ImageView icon;
        }
    }
}
