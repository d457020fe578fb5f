/*
 * Plain mutable holder for one message's address and body. It is filled through setters and shown
 * by SmsAdapter, and both fields start null.
 */
package com.ne.messenger.pro.model;

/**
 * One SMS message: who it is from or to, and its text.
 */
public class SmsBean {
    private String address;
    private String body;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
