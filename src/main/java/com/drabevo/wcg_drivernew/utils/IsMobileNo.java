package com.drabevo.wcg_drivernew.utils;

public class IsMobileNo {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNum(String mobiles) {
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
