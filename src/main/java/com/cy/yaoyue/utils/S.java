/*
 * Writes a debug message to standard output.
 */
package com.cy.yaoyue.utils;

/**
 * 调试输出
 */
public class S {

    public static void out(String msg) {
        System.out.println(msg);
    }
}
