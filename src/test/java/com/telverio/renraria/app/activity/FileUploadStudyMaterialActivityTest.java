/*
 * Builds the study-material upload screen in link mode with a one-subject list passed through the
 * intent, then checks that only the link section is visible and that the subject spinner's adapter
 * puts a hint row in front of the real subjects. The hint sits at position 0 with a null item, so
 * one passed subject gives a count of two, and the subject's name appears at position 1.
 */
package com.telverio.renraria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.rest.pojo.SubjectPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FileUploadStudyMaterialActivityTest {

    @Test
    public void linkModeShowsTheLinkSectionAndTheSubjectHintFirst() {
        SubjectPojo physics = new SubjectPojo();
        physics.set_id("s1");
        physics.setName("Physics");
        ArrayList<SubjectPojo> subjects = new ArrayList<>();
        subjects.add(physics);
        // The extras have to be on the intent handed to buildActivity, because setup creates the
        // activity from it; "link" in "mode" is what selects the link layout checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileUploadStudyMaterialActivity.class)
                .putExtra("mode", "link")
                .putExtra("subjectList", subjects);

        FileUploadStudyMaterialActivity activity = Robolectric.buildActivity(FileUploadStudyMaterialActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_link_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_file_content).getVisibility());
        Spinner spinner = activity.findViewById(R.id.spinner_nav_sub);
        assertEquals(2, spinner.getAdapter().getCount());
        assertNull(spinner.getAdapter().getItem(0));
        // getView needs a parent ViewGroup, and a throwaway FrameLayout on the activity supplies
        // one without attaching the rows anywhere.
        FrameLayout parent = new FrameLayout(activity);
        View hint = spinner.getAdapter().getView(0, null, parent);
        assertEquals("Select subject", ((TextView) hint.findViewById(R.id.tv_name)).getText().toString());
        View first = spinner.getAdapter().getView(1, null, parent);
        assertEquals("Physics", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    }
}
