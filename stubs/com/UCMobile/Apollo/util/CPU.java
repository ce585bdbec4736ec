/*
 * Stand-in for the UC Apollo video engine's com.UCMobile.Apollo.util.CPU: the app makes one to
 * find the class loader the engine's classes come from (here the app's own).
 */
package com.UCMobile.Apollo.util;

public class CPU {
    public CPU() {
    }
}
