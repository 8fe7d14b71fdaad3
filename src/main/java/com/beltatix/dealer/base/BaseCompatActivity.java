package com.beltatix.dealer.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of every activity. onCreate runs initUI (set the content view) and then initVariable (find
 * views, set up data). Fragment helpers work on the activity's support fragment manager; their
 * transactions are committed asynchronously, so they run after the current call returns.
 */
public abstract class BaseCompatActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initVariable();
    }

    protected abstract void initUI();

    protected abstract void initVariable();

    /**
     * Subclasses override this and call super first.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Adds the fragment to the container, keeping whatever is already there. The tag names the
     * back stack entry when addToBackStack is true.
     */
    public void addFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Replaces whatever the container shows with the fragment. With addToBackStack the previous
     * screen comes back on popFragment.
     */
    public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Goes back one entry of the back stack, which restores the previous fragment of the
     * container. Does nothing when the stack is empty.
     */
    public void popFragment(int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
    }

    /**
     * Empties the back stack. Fragments added without a back stack entry stay where they are.
     */
    public void clearStackList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
