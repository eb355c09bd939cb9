/*
 * Plain bean of two strings that stay null until set; after an accepted login LoginPlugin holds
 * one, and the real-name panel shows its name and cardNo in tv_name and tv_card_no.
 */
package com.sysaria.sdk.external.model;

/**
 * The real-name details that the server's login check answers.
 */
public class LoginInfo2 {
    private String name;
    private String cardNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
