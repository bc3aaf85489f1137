/*
 * Stand-in for the ChuDian channel SDK's role bean (com.bbbtgo.supersdk, not in this repo).
 */
package com.bbbtgo.supersdk.common.bean;

public class RoleInfoBean {
    private String roleId, roleName, roleLevel, serverId, serverName, rolePower;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    @Override
    public String toString() {
        return "RoleInfoBean{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", rolePower=" + rolePower + "}";
    }
}
