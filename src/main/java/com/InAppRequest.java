/*
 * Holds the credit product ids, a public key string and a request code as shared statics. Helpers
 * check an id against the credits list, map an id to its credit amount, and build a random
 * 32-character string.
 */
package com;

import java.security.SecureRandom;

public class InAppRequest {

    public static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqkrLHXX6IVOuhIH89gZkx0ki6ksevOfrydfgCxgKfUgREcDwiwTwyB6p3xok2LTc/zzBq8XcJlwbA3D7Yrga83cIWFSHhuyDL6D8Sv+0HrYDt/H6D4x30ksNr3xfL0L7UF3jQkGR+8kr07XguTMkTqbGiIOZeePTrIRl0zv/t+04NAessfQqp2NmOrUQhh8ti33aKCKH0lHk1AQasxBCoXNmCM2mgAiBB8Db+1ZNd7VnYvqge5Auc976ePEShg+xzYbuBDm6kppaOjI9uZ51sSCyqkit89/BkB9NVWV0sTg/mVVWQ/Ad4DV2k6AkPOw1KhUQJNO5nQRKXV1PbaTsCQIDAQAB";
    public static String CREDITS20 = "creditos20g";
    public static String CREDITS50 = "creditos50g";
    public static String CREDITS100 = "creditos100g";
    public static String CREDITS200 = "creditos200g";
    public static String CREDITS400 = "creditos400g";
    public static String CREDITS800 = "creditos800g";

    public static int REQUESTCODE = 1461;
    private static int MAX_LENGTH = 32;

    /**
     * skuExists looks ids up here, while skuValue compares literal strings, so an id added only
     * here would exist yet be worth 0.
     */
    public static String[] credits = {
            CREDITS20,
            CREDITS50,
            CREDITS100,
            CREDITS200,
            CREDITS400,
            CREDITS800
    };

    /**
     * Scans every entry without stopping early and returns true if any entry equals sku; a null
     * sku gives false, because String.equals(null) is false.
     */
    public static boolean skuExists(String sku){

        boolean exists = false;
        for (int i = 0; i < credits.length; i++) {
            if ( credits[i].equals(sku) )
                exists = true;
        }

        return exists;

    }

    /**
     * Returns 0 for an unknown id. sku must be non-null, because equals is called on it. Example:
     * "creditos100g" gives 100.
     */
    public static int skuValue(String sku){

        int value = 0;
        if ( sku.equals("creditos20g") )
            value = 20;
        else if ( sku.equals("creditos50g") )
            value = 50;
        else if ( sku.equals("creditos100g") )
            value = 100;
        else if ( sku.equals("creditos200g") )
            value = 200;
        else if ( sku.equals("creditos400g") )
            value = 400;
        else if ( sku.equals("creditos800g") )
            value = 800;

        return value;
    }

    /**
     * Each char is nextInt(96) + 32, so code points run from 32 to 127 inclusive, and the length
     * is always MAX_LENGTH, 32. A new SecureRandom is created on each call.
     */
    public static String random() {
        SecureRandom generator = new SecureRandom();
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = MAX_LENGTH;
        char tempChar;
        for (int i = 0; i < randomLength; i++){
            tempChar = (char) (generator.nextInt(96) + 32);
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }

}
