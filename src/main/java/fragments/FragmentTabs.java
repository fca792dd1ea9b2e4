/*
 * Base of the tab screens. A subclass passes its titles to the constructor and returns a page
 * fragment from getTab, and onCreateView wires a ViewPager adapter over them and links the
 * TabLayout. The number of tabs always equals the number of titles, so getTab must handle every
 * index below titles.length.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sv.com.delsur.ovm.R;

/**
 * Shows existing fragments as tabs, one per title; each holder names its fragments.
 */
abstract class FragmentTabs extends Fragment {

    private final String[] titles;

    FragmentTabs(String... titles) {
        this.titles = titles;
    }

    abstract Fragment getTab(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager ties the pages to this fragment's lifecycle. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no page for that position
                // yet, so getTab may return a new instance each time.
                return getTab(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // setupWithViewPager takes the tab labels from getPageTitle and keeps the selected tab and
        // the shown page in step.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
