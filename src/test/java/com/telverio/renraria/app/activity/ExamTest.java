/*
 * Drives a subjective exam through the real screens in Robolectric against the stub server.
 * startExam goes from the app's start to the quiz row, the info screen and a running exam; each
 * test then submits, times out, recreates, uses the menu, toggles the paper or uploads answers. A
 * screen started by another is built here from the intent its shadow recorded. The checks look at
 * the screen and at the server's stored attempt.
 */
package com.telverio.renraria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telverio.renraria.app.AppTestBase;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.quiz.QuizTakenPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * A subjective exam from its row in the file tab, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppTestBase {
    /**
     * Kept so a test can hand the exam's result back to the info screen that started it.
     */
    private ExamInfoActivityNew examInfo;
    private Intent examIntent;

    /**
     * From the app's start to a running exam: its paper shown and its timer going.
     */
    private ActivityController<SubjectiveExamActivity> startExam() {
        MainActivity main = startApp();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // clickRow climbs from the row's name to the ancestor that holds ll_main_list and clicks
        // that.
        clickRow(main.findViewById(R.id.container), "Mechanics Midterm", R.id.ll_main_list);
        // The click only records the intent; building the activity from it runs the info screen.
        examInfo = Robolectric.buildActivity(ExamInfoActivityNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "Mechanics Midterm".equals(((TextView) examInfo.findViewById(R.id.tv_title)).getText().toString()));
        // These 90 minutes set the timer values the tests expect: 90 min is 01:30:00.
        assertEquals("Duration : 90 min", ((TextView) examInfo.findViewById(R.id.tv_duration)).getText().toString());
        examInfo.findViewById(R.id.btn_start).performClick();
        examIntent = nextForResult(examInfo, SubjectiveExamActivity.class);
        ActivityController<SubjectiveExamActivity> exam = Robolectric.buildActivity(SubjectiveExamActivity.class, examIntent).setup();
        waitFor(() -> "qp-q1.pdf".equals(paper(exam.get())));
        return exam;
    }

    private static String paper(SubjectiveExamActivity exam) {
        View viewer = exam.findViewById(R.id.fragment_container);
        ShadowLooper.idleMainLooper();
        // Returns null while the viewer has no text yet, so waitFor keeps polling.
        return texts(viewer).isEmpty() ? null : texts(viewer).get(0);
    }

    private static String timer(SubjectiveExamActivity exam) {
        return ((TextView) exam.getSupportActionBar().getCustomView().findViewById(R.id.tv_timer)).getText().toString();
    }

    private JsonObject attempt() {
        // Reads the server's current record on each call, so it reflects any submit or upload made
        // since.
        return server.getAttempt(((QuizTakenPojo) DataHolder.getData("quizTakenPojo")).get_id());
    }

    @Test
    public void aSubmittedExamIsFinishedOnTheServerAndClosesItsInfoScreen() {
        SubjectiveExamActivity exam = startExam().get();
        // Some seconds pass between the start and this check, so the regex accepts 01:30:00 down
        // to 01:29:50, ten seconds of slack.
        assertTrue(timer(exam), timer(exam).matches("01:(29:5\\d|30:00)"));

        exam.findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The submit reply arrives on the main looper, so the screen finishes only after waitFor
        // has idled it.
        waitFor(exam::isFinishing);
        assertTrue(attempt().get("quizFinish").getAsBoolean());
        assertEquals(2, shadowOf(exam).getResultCode());
        // The exam's result, with code 2, is handed to the info screen by hand, and the info
        // screen finishes on receiving it.
        shadowOf(examInfo).receiveResult(examIntent, 2, shadowOf(exam).getResultIntent());
        assertTrue(examInfo.isFinishing());
    }

    @Test
    public void aRefusedSubmitSaysSoAndLeavesTheExamOpenToSubmitAgain() {
        SubjectiveExamActivity exam = startExam().get();
        String token = Constant.selUserPojo.getToken();
        // A changed token makes the server refuse the submit; the real token is saved so it can be
        // put back.
        Constant.selUserPojo.setToken("forged");

        exam.findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> "Unable to submit, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exam.isFinishing());
        assertFalse(attempt().get("quizFinish").getAsBoolean());
        Constant.selUserPojo.setToken(token);
        // The same screen submits again once the token is restored, so a refusal does not use up
        // the submit.
        exam.findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(exam::isFinishing);
        assertTrue(attempt().get("quizFinish").getAsBoolean());
    }

    @Test
    public void whenTheTimeRunsOutTheTimeoutDialogSubmits() {
        SubjectiveExamActivity exam = startExam().get();

        // Advances the looper's clock past the 90 minutes and runs the timer's due ticks.
        ShadowLooper.idleMainLooper(91, TimeUnit.MINUTES);

        assertEquals("Times Up", timer(exam));
        android.app.AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Timeout", shadowOf(timeout).getTitle().toString());
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(exam::isFinishing);
        assertTrue(attempt().get("quizFinish").getAsBoolean());
    }

    @Test
    public void aRecreatedExamRestoresItsStateFromTheStateFile() {
        ActivityController<SubjectiveExamActivity> controller = startExam();
        Bundle saved = new Bundle();
        // Takes the exam through pause, state saving, stop and destroy, keeping the saved bundle.
        controller.pause().saveInstanceState(saved).stop().destroy();
        // Clears what the app holds in memory, so what the recreated screen shows must come from
        // the bundle and its state file.
        DataHolder.setData("quiz", null);
        DataHolder.setData("quizTakenPojo", null);
        Constant.selUserPojo = null;

        SubjectiveExamActivity recreated = Robolectric.buildActivity(SubjectiveExamActivity.class, examIntent).setup(saved).get();
        waitFor(() -> "qp-q1.pdf".equals(paper(recreated)));

        // The signed-in user, student1 on the stub server, is brought back along with the exam.
        assertEquals("student1", Constant.selUserPojo.getLoginId());
        assertEquals("Mechanics Midterm", ((TextView) recreated.getSupportActionBar().getCustomView().findViewById(R.id.tv_exam_name)).getText().toString());
        String shown = timer(recreated);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Under a minute has passed, so the time left still reads 01:29 and some seconds, not
        // 01:30:00, which shows the timer did not restart.
        assertTrue(shown, shown.matches("01:29:[0-5]\\d"));
        // HH:MM:SS strings of the same width compare like times; for example, 01:28:59 sorts
        // before 01:29:01, so a lower value means the countdown runs.
        assertTrue(timer(recreated).compareTo(shown) < 0);
        // The state file, named after the activity class, is gone once it has been read.
        assertFalse(new File(recreated.getFilesDir(), SubjectiveExamActivity.class.getName() + "_state.txt").exists());
    }

    @Test
    public void theMenuOpensTheInstructionsAndThePaperPreview() {
        SubjectiveExamActivity exam = startExam().get();
        RoboMenu menu = new RoboMenu(exam);
        // Fills the menu as the exam screen would; items 901 and 902 open the instructions and the
        // preview.
        exam.onPrepareOptionsMenu(menu);

        ((RoboMenuItem) menu.findItem(901)).click();
        ExamInstructionActivity instructions = Robolectric.buildActivity(ExamInstructionActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        // The instructions load after the screen opens, so the test waits for the text.
        waitFor(() -> texts(instructions.getWindow().getDecorView()).toString().contains("Answer all five questions"));
        ((RoboMenuItem) menu.findItem(902)).click();
        Intent preview = shadowOf(exam).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(AppConfig.serviceUrl + "/samweb/pub/rest/pubrest/document/preview/qp-q1", preview.getDataString());
    }

    @Test
    public void theButtonTogglesBetweenSolutionAndQuestion() {
        SubjectiveExamActivity exam = startExam().get();
        View fab = exam.findViewById(R.id.fab_sol_que);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // Each click swaps the viewer between the solution, qs-q1.pdf, and the question paper,
        // qp-q1.pdf.
        fab.performClick();
        assertEquals("qs-q1.pdf", paper(exam));
        fab.performClick();
        assertEquals("qp-q1.pdf", paper(exam));
    }

    @Test
    public void answerSheetsAreUploadedForTheAttemptAndALaterUploadReplacesThem() throws IOException, ClassNotFoundException {
        SubjectiveExamActivity exam = startExam().get();
        File dir = Files.createTempDirectory("answers").toFile();
        Files.write(new File(dir, "page1.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "page2.jpg").toPath(), new byte[]{4, 5});

        exam.findViewById(R.id.btn_upload).performClick();
        SelectQuizFileActivity select = upload(exam, new File(dir, "page1.jpg"), new File(dir, "page2.jpg"));
        // The first upload uses SelectQuizFileActivity itself, stores both pages on the attempt
        // and leaves isRetry true.
        assertEquals(SelectQuizFileActivity.class, select.getClass());
        assertEquals(2, attempt().getAsJsonArray("answerFiles").size());
        assertTrue(exam.getSharedPreferences("SP_MBL", Context.MODE_PRIVATE).getBoolean("isRetry", false));

        exam.findViewById(R.id.btn_upload).performClick();
        SelectQuizFileActivity retry = upload(exam, new File(dir, "page2.jpg"));
        // With isRetry set, the next upload opens SubmitScanneAnswerActivity, and its single page
        // replaces the two stored pages.
        assertEquals(SubmitScanneAnswerActivity.class, retry.getClass());
        assertEquals(1, attempt().getAsJsonArray("answerFiles").size());
        assertEquals("page2.jpg", attempt().getAsJsonArray("answerFiles").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Picks the files on the screen the exam opened, and uploads them.
     */
    private static SelectQuizFileActivity upload(SubjectiveExamActivity exam, File... files) throws ClassNotFoundException {
        Intent intent = shadowOf(exam).getNextStartedActivity();
        // The screen's class differs between uploads, so it is loaded by name; asSubclass fails
        // unless the class is a SelectQuizFileActivity.
        Class<? extends SelectQuizFileActivity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(SelectQuizFileActivity.class);
        SelectQuizFileActivity select = Robolectric.buildActivity(screen, intent).setup().get();
        select.findViewById(R.id.btn_pick).performClick();
        // The pick button starts a chooser for a result; nextPicker passes over any starts aimed
        // at the app's own screens.
        Intent picker = nextPicker(select);
        ClipData clip = ClipData.newRawUri("answers", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, picked);
        select.findViewById(R.id.btn_upload).performClick();
        // The screen finishes once its upload is through, so the server's attempt can be read
        // afterwards.
        waitFor(select::isFinishing);
        return select;
    }
}
