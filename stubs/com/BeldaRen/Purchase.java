/*
 * Stand-in for the in-app billing helper's Purchase (Google Play billing cannot be had here): what
 * IabHelper answers for a purchase a test granted.
 */
package com.BeldaRen;

public class Purchase {

    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String sku, String developerPayload, String token) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }

}
