/*
 * Stand-in for the Parse SDK's ParseUser (the sign-in service cannot be had here): the user that
 * ParseFacebookUtils.logIn answers when a Facebook account is signed in. The app reads nothing
 * from it.
 */
package com.parse;

/**
 * Holds no data, unlike the Parse SDK's ParseUser, which extends ParseObject.
 */
public class ParseUser {

    ParseUser() {
    }

}
