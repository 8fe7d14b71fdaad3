/*
 * Callback for dialog button presses, with an optional list position argument.
 */
package com.beltatix.dealer.interfaces;

public interface InterfaceAlertDismiss {
    public void onButtonClick(boolean isPositiveButton,int which);
    public void onButtonClick(boolean isPositiveButton,int which,int position);
}
