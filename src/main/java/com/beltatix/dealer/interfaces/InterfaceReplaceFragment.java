/*
 * Lets a caller ask the implementer to swap in a fragment by container id and tag, optionally
 * adding it to the back stack.
 */
package com.beltatix.dealer.interfaces;

import androidx.fragment.app.Fragment;

public interface InterfaceReplaceFragment
{
    public void replaceFragmentOutside(final int fragmentId, final Fragment fragment, final String tag, final boolean addToBackStack);
}
