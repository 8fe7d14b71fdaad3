/*
 * Callback that hands the chosen DealershipModel back to its listener.
 */
package com.beltatix.dealer.interfaces;

import com.beltatix.dealer.models.DealershipModel;

public interface DealershipSelectionInterface {
    public void callbackDealerShipSelectionDone(DealershipModel dealershipModel);
}
