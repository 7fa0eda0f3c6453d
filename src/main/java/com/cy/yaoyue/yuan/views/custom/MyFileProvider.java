/*
 * Empty FileProvider subclass; all URI sharing behaviour is inherited unchanged.
 */
package com.cy.yaoyue.yuan.views.custom;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
