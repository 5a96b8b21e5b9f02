/*
 * Stand-in for the Parse SDK's ParseException (the sign-in service cannot be had here): the error
 * a LogInCallback may receive; the stand-in's login never raises one.
 */
package com.parse;

/**
 * Unlike the Parse SDK's ParseException, this one carries no error code.
 */
public class ParseException extends Exception {

}
