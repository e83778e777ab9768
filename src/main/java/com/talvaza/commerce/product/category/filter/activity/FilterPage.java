/*
 * Hosts a FilterFragment titled "Refined by" and a SortFragment titled "Sort by" in a ViewPager
 * linked to a TabLayout. onCreate fills the pager through FilterPagerAdapter first, then registers
 * the tab listener, and only then links the tabs to the pager. The listener's onTabSelected recolours
 * the tabs with Gray and Black and uses reflection on TabLayout to colour the indicator.
 */
package com.talvaza.commerce.product.category.filter.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.filter.ui.FilterFragment;
import com.talvaza.commerce.filter.ui.SortFragment;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FilterPage extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Fragments are added before setAdapter, so the adapter already reports two pages when the
     * pager receives it; page order follows insertion order, so "Refined by" is page 0.
     */
    private void setupPager(ViewPager viewPager) {
        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FilterFragment(), "Refined by");
        adapter.addFragment(new SortFragment(), "Sort by");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_filter_page_c);

        // The pager gets its adapter before the TabLayout is looked up, and setupWithViewPager
        // runs last, after the listener is in place.
        viewPager = (ViewPager) findViewById(ResourceIds2.viewpagerfilter);
        setupPager(viewPager);
        tabLayout = (TabLayout) findViewById(ResourceIds2.tabs);

        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    // onTabReselected and onTabUnselected have empty bodies; only onTabSelected does any work.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // setTabTextColors is called with the Gray then Black values on every call to
                        // onTabSelected, so the same two colours are reapplied each time.
                        tabLayout.setTabTextColors(getResources().getColor(ColorResources.Gray), getResources().getColor(ColorResources.Black));
                        // Use reflection to set color
                        try {
                            // Looks up the private field "mTabStrip" on TabLayout itself and calls
                            // setSelectedIndicatorColor(int) on the object it holds, passing
                            // Black; both are found by name, so a TabLayout without that field or
                            // method ends up in the catch below.
                            Field tabStrip = TabLayout.class.getDeclaredField("mTabStrip");
                            tabStrip.setAccessible(true);
                            Object slidingTabIndicator = tabStrip.get(tabLayout);
                            Method setSelectedIndicatorColor = slidingTabIndicator.getClass().getDeclaredMethod("setSelectedIndicatorColor", new Class[]{int.class});
                            setSelectedIndicatorColor.setAccessible(true);
                            setSelectedIndicatorColor.invoke(slidingTabIndicator, getResources().getColor(ColorResources.Black));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; v, f and h only
     * read from them.
     */
    class FilterPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the stored instance, so each position always maps to the same fragment object; a
         * position beyond the list size throws IndexOutOfBoundsException.
         */
        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Appends to both lists in one call, so index i in each list refers to the same page.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
