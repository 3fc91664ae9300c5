/*
 * Puts a subjective quiz with no paper attached into DataHolder under "quiz", builds the exam
 * screen without an intent, and runs pending main-looper work before checking the screen. The
 * toolbar is still shown, the solution button is hidden, a PDF viewer fragment is hosted with a
 * view that reads "No document", and an alert dialog is raised. DataHolder has to be filled before
 * buildActivity, because no intent extras carry the quiz.
 */
package com.telverio.renraria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pdftron.pdf.controls.PdfViewCtrlTabHostFragment2;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.util.CoreEnum;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SubjectiveExamActivityTest {

    @Test
    public void aQuizWithoutPaperBuildsTheScreenAndSaysThePaperIsMissing() {
        QuizPojo quiz = new QuizPojo();
        quiz.set_id("q1");
        quiz.setTitle("Mechanics");
        quiz.setExamType(CoreEnum.EXAM_TYPE.SUBJECTIVE);
        DataHolder.setData("quiz", quiz);

        SubjectiveExamActivity activity = Robolectric.buildActivity(SubjectiveExamActivity.class).setup().get();
        // Idling runs work posted during setup, which the fragment and dialog checks below depend
        // on.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_sol_que).getVisibility());
        PdfViewCtrlTabHostFragment2 viewer = (PdfViewCtrlTabHostFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(viewer);
        // The viewer's root view is cast to TextView, so here the fragment shows a plain text view
        // in place of a document.
        assertEquals("No document", ((TextView) viewer.getView()).getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
