/*
 * Plain holder of eight strings for the player's account and role, filled in one go by initData;
 * nothing is checked, so any field may be null or empty.
 */
package com.torratra.lib;

/**
 * The player's account and role data, as the game last handed it over through setExtendData.
 */
public class DataProvider {
    public String userID, userName, userLevel, roleID, roleName, roleAge, realName, balance;

    /**
     * The argument order matches the field order, and every call overwrites all eight fields with
     * nothing merged from before.
     */
    public void initData(String userID, String userName, String userLevel,
            String roleID, String roleName, String roleAge, String realName, String balance) {
        this.userID = userID;
        this.userName = userName;
        this.userLevel = userLevel;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleAge = roleAge;
        this.realName = realName;
        this.balance = balance;
    }
}
