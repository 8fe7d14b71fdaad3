package com.beltatix.dealer.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments, each with its tab title. getItem returns the very
 * fragment that was added, so callers can cast it and call into the page. Each page has its own
 * id, so a screen that builds a new adapter with new pages shows those, not the pages an earlier
 * adapter left at the same positions.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private final List<Long> idList = new ArrayList<>();
    private static long lastId;

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFrag(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
        idList.add(++lastId);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return idList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
