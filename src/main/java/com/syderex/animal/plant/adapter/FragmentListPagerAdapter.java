/*
 * Feeds a ViewPager from a prepared list of fragments, with optional tab titles. The page count,
 * each page and each title are read straight from the lists passed in.
 */
package com.syderex.animal.plant.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syderex.animal.plant.base.BaseFragment;

import java.util.ArrayList;

public class FragmentListPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter
{
    private ArrayList<T> items;
    private ArrayList<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<T> items)
    {
        super(fm);
        // The list is kept by reference, not copied, so later changes the caller makes show up in
        // getCount and getItem. A null list becomes an empty one, giving zero pages.
        this.items = items;
        if (items == null)
        {
            this.items = new ArrayList<>();
        }
    }

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<T> items, ArrayList<String> titles)
    {
        super(fm);
        this.items = items;
        if (items == null)
        {
            this.items = new ArrayList<>();
        }
        this.titles = titles;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Titles are used only when there is exactly one per fragment. For example, 3 fragments
        // with 2 titles fall back to the default PagerAdapter title, which is null.
        if (titles != null && titles.size() == items.size())
        {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
