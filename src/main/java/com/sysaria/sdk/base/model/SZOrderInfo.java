/*
 * A plain holder that the game fills and passes through SZSDK.pay to the plugin. Nothing here
 * checks its values, so unset fields stay null or 0. Because it is Serializable, it can travel in
 * an Intent or a Bundle.
 */
package com.sysaria.sdk.base.model;

import java.io.Serializable;

/**
 * The game's order: the item, its price in yuan, and the server and role it is for.
 */
public class SZOrderInfo implements Serializable {
    private String itemId;
    private String itemName;
    private String itemDetail;
    /**
     * The price is held in whole yuan as an int: 6 yuan is stored as 6, and a fraction of a yuan
     * cannot be held.
     */
    private int itemPrice;
    /**
     * This is a String here, whereas SZRoleInfo holds a role's server id as an int.
     */
    private String serverId;
    private String serverName;
    private String roleName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(String itemDetail) {
        this.itemDetail = itemDetail;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
