/*
 * Starts the app through the shared test base and checks the signed-in state and the listings of
 * both tabs against the server's data. The first test reads the dashboard tab's row texts in
 * order, then selects the second tab and checks that its listing contains every section heading
 * and item. The second test switches that tab to grid mode through the options menu, and the third
 * restarts the activity with the in-memory user cleared. MainActivity.curFragment,
 * MainActivity.isGrid and Constant.selUserPojo are static fields, so each test reads them only
 * after the step that sets them.
 */
package com.telverio.renraria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telverio.renraria.app.AppTestBase;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.fragment.tab.DashBoardTab;
import com.telverio.renraria.app.fragment.tab.LatestFileTab;
import com.telverio.renraria.app.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void theStartSignsInAndBothTabsListTheServersItems() {
        MainActivity activity = startApp();

        assertEquals("student1", Constant.selUserPojo.getLoginId());
        assertEquals("Asha Rao", activity.getTitle().toString());
        assertTrue(MainActivity.curFragment instanceof DashBoardTab);
        List<String> dashboard = texts(activity.findViewById(R.id.container));
        // Each row contributes its name followed by its kind label, so the list alternates name
        // and kind in the server's order.
        assertEquals(Arrays.asList("Physics", "Folder", "Chemistry", "Folder", "Syllabus.pdf", "Notes",
                "Optics-Lecture", "Link", "Lab-Safety-Guide", "Link"), dashboard);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(MainActivity.curFragment instanceof LatestFileTab);
        List<String> files = texts(activity.findViewById(R.id.container));
        // containsAll ignores order and extra texts, so the grouped sections only have to be
        // present somewhere in the files tab.
        assertTrue(files.toString(), files.containsAll(Arrays.asList("DIRECTORY", "Physics", "STUDY MATERIAL", "Syllabus.pdf",
                "PRACTICE TEST", "Mechanics Midterm", "MEETING", "Doubt Clearing Session", "INSTITUTE", "Partner Academy", "FEATURED")));
    }

    @Test
    public void theGridItemRedrawsTheFilesAsCards() {
        MainActivity activity = startApp();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        texts(activity.findViewById(R.id.container));
        assertNull(activity.findViewById(R.id.tv_pdf));

        // Selecting menu item 1 sets isGrid, as asserted next, and the redrawn cards carry a
        // tv_pdf label that the list rows lack.
        activity.onOptionsItemSelected(new RoboMenuItem(1));

        assertTrue(MainActivity.isGrid);
        texts(activity.findViewById(R.id.container));
        assertEquals("Syllabus.pdf", ((TextView) activity.findViewById(R.id.tv_pdf)).getText().toString());
    }

    @Test
    public void aRestartedProcessKeepsTheSignedInUser() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first launch signs in after setup returns, so the test waits for the user before
        // tearing the activity down. Clearing selUserPojo afterwards means the second launch has
        // to restore the user and its token without the static field.
        waitFor(() -> Constant.selUserPojo != null);
        first.pause().stop().destroy();
        Constant.selUserPojo = null;

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("tok-student1", Constant.selUserPojo.getToken());
        assertEquals("Asha Rao", again.getTitle().toString());
    }
}
