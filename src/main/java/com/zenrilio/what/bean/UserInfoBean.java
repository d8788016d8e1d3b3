/*
 * Holds a user name and a password as public mutable strings, with no accessors.
 */
package com.zenrilio.what.bean;

public class UserInfoBean {
    public String userName;
    public String password;
}
