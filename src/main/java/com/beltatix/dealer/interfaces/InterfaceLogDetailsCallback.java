/*
 * Dialog button callback that also passes log detail data as a JSON string, optionally with a
 * position.
 */
package com.beltatix.dealer.interfaces;

public interface InterfaceLogDetailsCallback {
    public void onButtonClick(boolean isPositiveButton,int which,String logDetailModelJson);
    public void onButtonClick(boolean isPositiveButton,int which,int position,String logDetailModelJson);
}
