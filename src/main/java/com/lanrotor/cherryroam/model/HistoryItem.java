/*
 * Mutable bean with no logic of its own; each field starts at null or 0 and changes only through
 * its setter, so callers decide which fields an item fills.
 */
package com.lanrotor.cherryroam.model;

/**
 * A login account kept in AccountHistoryDb; status 0 is a mobile account, otherwise e-mail.
 */
public class HistoryItem {
    /**
     * Stays 0 until a caller sets it; nothing here assigns or checks it.
     */
    private int id;
    private String mobile;
    private String code;
    private String email;
    private String password;
    /**
     * Defaults to 0, so an item whose status is never set reads as a mobile account.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
