/*
 * The game fills one of these per role event and passes it to SZSDK.updateRoleInfo. SZSDK keeps
 * the latest one and also hands it to the plugin's login as extra data. Unlike SZOrderInfo, it is
 * not Serializable.
 */
package com.sysaria.sdk.base.model;

/**
 * A role report. type is 1, 2 or 3 for the role event that the game reports.
 */
public class SZRoleInfo {
    /**
     * Nothing here rejects values other than 1, 2 or 3, and an unset type is 0.
     */
    private int type;
    /**
     * This is an int here, while SZOrderInfo holds the server id as a String.
     */
    private int roleServerId;
    private String serverName;
    private String roleName;
    private String roleId;
    private String roleLevel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoleServerId() {
        return roleServerId;
    }

    public void setRoleServerId(int roleServerId) {
        this.roleServerId = roleServerId;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
