/*
 * Holds the standard HTTP Cookie header name as a shared constant.
 */
package com.dorrafen.medicines.global;

public class RequestConstant {

    public static final String COOKIE = "Cookie";
}
