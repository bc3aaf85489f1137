/*
 * Plain bean for the role snapshot a game hands to submitExtraData: identity, level, server and
 * power, all kept as strings and null until set. toString lists every field, so the whole snapshot
 * fits in one log line.
 */
package com.valtevik.sdk.bean;

/**
 * Role data that the game submits; dataType "1" is a new role.
 */
public class STSSUserExtraData {
    /**
     * A string, not a number, so code that compares it must use string equality, such as
     * "1".equals(dataType).
     */
    private String dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * Kept as a string like the level, so the game chooses the format; nothing here parses or
     * validates it.
     */
    private String power;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "STSSUserExtraData{dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverID=" + serverID + ", serverName=" + serverName
                + ", power=" + power + "}";
    }
}
