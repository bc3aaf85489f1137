/*
 * Collects what the game is buying and for which role and server, then turns it into the order
 * request's field map. toMap checks the required fields, records each problem in errorMsg, and
 * returns null when check() rejects them. Otherwise it maps the fields to the server's snake_case
 * keys. The order, pay way, callback and notify-URL fields are never part of that map.
 */
package com.valtevik.sdk.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game pays for; the order task adds the server's order fields.
 */
public class STSSPayParams extends STSSAggBase {
    private String productId;
    private String productName;
    private String price;
    /**
     * Has a setter but no getter; it leaves the object only as product_count in toMap.
     */
    private String buyNum;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String extension;
    private String orderID;
    private String payWay;
    private String callBack;
    private String payNotifyUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * The order request's fields (null ones left out), or null when a required field is missing.
     */
    public Map<String, String> toMap() {
        // Cleared first so that messages from an earlier call do not carry over into this check.
        errorMsg = "";
        if (TextUtils.isEmpty(productId)) errorMsg += "productId 不能为空\n";
        if (TextUtils.isEmpty(productName)) errorMsg += "productName 不能为空\n";
        if (TextUtils.isEmpty(roleId)) errorMsg += "roleId 不能为空\n";
        if (TextUtils.isEmpty(serverId)) errorMsg += "serverId 不能为空\n";
        // The pattern describes digits with an optional fractional part, such as "6" or "6.50"; a
        // price that fails isValidate adds the price message.
        if (!isValidate(price, "\\d+(\\.\\d+)?")) errorMsg += "price 必须是数字\n";
        // When check() fails, the caller gets null rather than a partial map, and errorMsg holds
        // the collected messages.
        if (!check()) {
            return null;
        }
        // keys and values pair up by index, so a new field must go at the same position in both
        // arrays. For example, index 2 sends price as product_price.
        String[] keys = {"product_id", "product_name", "product_price", "product_count", "role_id", "role_name",
                "role_level", "server_id", "server_name", "extension"};
        String[] values = {productId, productName, price, buyNum, roleId, roleName, roleLevel, serverId, serverName, extension};
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            // Optional fields left null are omitted rather than sent as nulls, so a missing
            // roleName simply has no role_name entry.
            if (values[i] != null) {
                map.put(keys[i], values[i]);
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return "STSSPayParams{productId=" + productId + ", productName=" + productName + ", price=" + price
                + ", buyNum=" + buyNum + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", extension=" + extension
                + ", orderID=" + orderID + ", payWay=" + payWay + ", callBack=" + callBack
                + ", payNotifyUrl=" + payNotifyUrl + "}";
    }
}
