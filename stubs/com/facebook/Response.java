/*
 * Stand-in for the Facebook SDK's Response (Facebook's servers cannot be had here): handed to a
 * Request.GraphUserCallback; the app reads nothing from it.
 */
package com.facebook;

public class Response {

    Response() {
    }

}
