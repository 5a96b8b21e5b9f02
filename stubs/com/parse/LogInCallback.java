/*
 * Stand-in for the Parse SDK's LogInCallback (the sign-in service cannot be had here): answered
 * by ParseFacebookUtils.logIn.
 */
package com.parse;

public interface LogInCallback {

    /**
     * A null user means the login was cancelled (err null) or failed (err set).
     */
    void done(ParseUser user, ParseException err);

}
