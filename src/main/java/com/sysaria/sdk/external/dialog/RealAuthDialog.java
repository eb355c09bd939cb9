/*
 * Shows the player's real-name verification details, the name and card number from the login
 * plugin's login info, inside a host dialog. Tapping fl_close closes the host. convertView stores
 * the host and binds the views, and releaseHost drops the host. The file also declares a callback
 * interface and a channel tile adapter that reads the channels, context and h5Url fields.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.model.LoginInfo2;
import com.sysaria.sdk.external.model.PayChannel;
import com.sysaria.sdk.external.util.ResourceUtils;
import com.sysaria.sdk.utils.DensityUtils;

import java.util.List;

public class RealAuthDialog extends BaseViewDialog implements View.OnClickListener {

    private TextView nameView;
    private TextView cardNoView;


    @Override
    public void convertView(View view, BaseDialog baseDialog) {
        // The given dialog must also implement DialogHost, or this cast throws.
        this.dialogHost = (DialogHost) baseDialog;
        nameView = (TextView) view.findViewById(ResourceUtils.getId("tv_name"));
        cardNoView = (TextView) view.findViewById(ResourceUtils.getId("tv_card_no"));
        LoginInfo2 loginInfo = SZSDK.getInstance().getLoginPlugin().getLoginInfo();
        // Without login info, both fields keep the text from the layout.
        if(loginInfo != null){
            nameView.setText(loginInfo.getName());
            cardNoView.setText(loginInfo.getCardNo());
        }
        view.findViewById(ResourceUtils.getId("fl_close")).setOnClickListener(this);
    }

    @Override
    public void releaseHost() {
        this.dialogHost = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtils.getId("fl_close")) {
            this.dialogHost.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayout("rgsdk_dialog_has_real_auth");
    }

    @Override
    public void onDismissed() {

    }


    /**
     * Set in convertView and cleared in releaseHost; onClick dismisses through it.
     */
    DialogHost dialogHost;
    private final String TAG = "RealAuthDialog";
    private List<PayChannel> channels;
    private Context context;
    private String h5Url;


    public interface AuthCallback {
        void onBack(SZOrderInfo orderInfo);
        void onPayResult(SZOrderInfo orderInfo, boolean result);
        void onChannelPay(SZOrderInfo orderInfo, PayChannel payChannel, int position);
    }

    /**
     * Builds tiles in code: an 80dp wide row holding a 60dp box with a centered 60dp icon, loaded
     * from h5Url joined to the channel's icon path.
     */
    private class AuthChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the outer channels field, so a null list shows no tiles.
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
            AuthChannelViewHolder channelViewHolder;
            View contentView;
            if(convertView == null){
                channelViewHolder = new AuthChannelViewHolder();
                LinearLayout layout = new LinearLayout(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(DensityUtils.dp2px(context,80),ViewGroup.LayoutParams.MATCH_PARENT);
                // The 20dp left gap is set only when a tile is built, so a recycled view keeps the
                // padding of the position it was first created for.
                if(position > 0){
                    layout.setPadding(DensityUtils.dp2px(context,20),0,0,0);
                }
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
                channelViewHolder = (AuthChannelViewHolder) convertView.getTag();
                contentView = convertView;
            }
            PayChannel channel = channels.get(position);
            // Null entries are allowed; they just get no icon loaded.
            if(channel != null){
                SGameLog.e(TAG,"get pay lv item data:"+channel.toString());
                NetworkManager.getInstance().loadImage(h5Url+channel.getIcon(),channelViewHolder.icon);
            }
            return contentView;
        }

        private class AuthChannelViewHolder{
            ImageView icon;
        }
    }
}
