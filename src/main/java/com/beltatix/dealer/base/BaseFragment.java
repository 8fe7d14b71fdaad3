package com.beltatix.dealer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's fragments. onCreateView returns initUI. The fragment helpers work on the
 * activity's fragment manager, since the containers they name (mainContainer, headerContainer)
 * belong to the activity layout, also when the caller is a page inside a pager. Transactions are
 * committed asynchronously, so replaceFragment may be called from inside onCreateView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initUI(inflater, container);
    }

    /**
     * The view leaves its container here: when a whole screen is replaced, its pages' views would
     * otherwise stay in its pager, and screens that keep their view show it again next time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null && getView().getParent() instanceof ViewGroup) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
    }

    protected abstract View initUI(LayoutInflater inflater, ViewGroup container);

    /**
     * Replaces what the container shows with the fragment. With addToBackStack the current screen
     * comes back on popFragment.
     */
    public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Goes back one entry of the activity's back stack. Does nothing when the stack is empty.
     */
    public void popFragment(int containerId) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
    }

    /**
     * The fragment the activity currently shows in the container, or null.
     */
    public Fragment getFragment(int containerId) {
        return getActivity().getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Looks the view up in the activity's layout.
     */
    public View findViewById(int id) {
        return getActivity().findViewById(id);
    }

    /**
     * Subclasses override this and call super first.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
