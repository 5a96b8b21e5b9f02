/*
 * Stand-in for the Facebook SDK's Session (Facebook sign-in cannot be had here): no account is
 * signed in unless a test sets one with setSignedInAccount; a session opened for it carries a
 * generated access token.
 */
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.UUID;

public class Session {

    private static GraphUser signedInAccount;

    private final GraphUser user;
    private final String accessToken;

    private Session(GraphUser user) {
        this.user = user;
        this.accessToken = UUID.randomUUID().toString();
    }

    /**
     * Test side: the account that logins will answer; null signs it out.
     */
    public static void setSignedInAccount(GraphUser user) {
        signedInAccount = user;
    }

    /**
     * A new session for the signed-in account, or null when none is signed in.
     */
    public static Session open() {
        if (signedInAccount == null)
            return null;
        return new Session(signedInAccount);
    }

    public String getAccessToken() {
        return accessToken;
    }

    GraphUser getUser() {
        return user;
    }

}
