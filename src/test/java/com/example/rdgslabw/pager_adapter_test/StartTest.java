/*
 * Checks the app as it opens: a three-page pager that starts on home, with settings before it and
 * the data page after, three tab dots, and a data list holding only the header line.
 */
package com.example.rdgslabw.pager_adapter_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void opensOnHomeWithThreePagesAndThePeakHeaderOnTheDataPage() {
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Positions 0, 1 and 2 give settings, home and data, in that order.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof SettingsFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HomeFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof DataPageFragment);
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_dots)).getTabCount());

        assertEquals(Arrays.asList("Peak Deceleration:  "), dataList());
        assertTrue(shownList().getListView().isShown());
    }
}
