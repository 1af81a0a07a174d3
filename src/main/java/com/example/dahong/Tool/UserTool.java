/*
 * Holds the signed-in user's session values as static strings shared by the whole process, each ""
 * until set. The fields are package-private so that UserManage, in the same package, can fill them
 * directly when it loads saved values. The setters here change memory only, and a value written
 * through them is lost when the process ends unless it is passed to UserManage.saveUserInfo.
 */
package com.example.dahong.Tool;

/**
 * The signed-in user's values, held in memory for the whole app. UserManage saves them and loads
 * them back; a value never set is "".
 */
public class UserTool {
    static String token = "";
    static String rsakey = "";
    static String lastest = "";
    static String loginkey = "";
    static String loginname = "";
    static String oprname = "";
    static String merchant = "";
    /**
     * Set through setSn only; UserManage neither saves nor loads it, so it lives for the process
     * only.
     */
    static String sn = "";
    static String userPassWord = "";
    static String shops = "";
    static String clientid = "";
    static String imei = "";
    static String device = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        UserTool.token = token;
    }

    public static String getRsakey() {
        return rsakey;
    }

    public static void setRsakey(String rsakey) {
        UserTool.rsakey = rsakey;
    }

    public static String getLastest() {
        return lastest;
    }

    public static void setLastest(String lastest) {
        UserTool.lastest = lastest;
    }

    public static String getLoginkey() {
        return loginkey;
    }

    public static void setLoginkey(String loginkey) {
        UserTool.loginkey = loginkey;
    }

    public static String getLoginname() {
        return loginname;
    }

    public static void setLoginname(String loginname) {
        UserTool.loginname = loginname;
    }

    public static String getOprname() {
        return oprname;
    }

    public static void setOprname(String oprname) {
        UserTool.oprname = oprname;
    }

    public static String getMerchant() {
        return merchant;
    }

    public static void setMerchant(String merchant) {
        UserTool.merchant = merchant;
    }

    public static void setSn(String sn) {
        UserTool.sn = sn;
    }

    public static String getUserPassWord() {
        return userPassWord;
    }

    /**
     * shops, clientid, imei and device have no setters; they change only when
     * UserManage.getUserInfo loads them.
     */
    public static String getShops() {
        return shops;
    }

    public static String getClientid() {
        return clientid;
    }

    public static String getImei() {
        return imei;
    }

    public static String getDevice() {
        return device;
    }
}
