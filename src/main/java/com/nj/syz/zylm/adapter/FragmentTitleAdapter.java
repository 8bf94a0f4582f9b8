/*
 * Feeds a tabbed pager in which each page shows the fragment at an index and is labelled with the
 * title at the same index. The title list sets how many pages there are.
 */
package com.nj.syz.zylm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitleAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments ;
    private List<String> titles;

    public FragmentTitleAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }



    @Override
    public int getCount() {
        // The fragment list needs at least as many entries as the title list, because getItem
        // indexes it with every position up to this count.
        return titles.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Within the counted range the modulo leaves the index unchanged. For example, with 3
        // titles, position 2 gives 2 % 3 = 2.
        return titles.get(position % titles.size());
    }
}
