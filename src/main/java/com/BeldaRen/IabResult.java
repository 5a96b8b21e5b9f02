/*
 * Pairs a billing response code with a message: a null or blank message is replaced by
 * IabHelper.getResponseDesc(response), and any other message gets that description appended. Only
 * code 0 counts as success.
 */
package com.BeldaRen;

public class IabResult {
    int mResponse;
    String mMessage;
    
    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
