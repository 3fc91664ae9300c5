/*
 * Drives the upload and add-link flows of the files tab end to end. A document is written to a
 * temp file and returned to MainActivity as a picker result, and the upload screen that
 * MainActivity then starts is built from its intent. Each test fills the screen's fields, presses
 * done, and then waits for the refreshed top-level listing to appear in Constant.instituteFiles
 * under the null key; clearing that map just before the press makes its return mark the reload.
 * Duplicate links and same-named files go through a confirmation dialog first, and a refused
 * upload or a missing name leaves the screen open.
 */
package com.telverio.renraria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;
import com.telverio.renraria.app.AppTestBase;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.ContentMetaInfo;
import com.telverio.renraria.rest.pojo.FileDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Uploading study material and adding links, from the file tab, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTestBase {

    /**
     * The second tab is the files tab, which holds the upload and add-link buttons used below.
     */
    private MainActivity filesTab() {
        MainActivity activity = startApp();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        return activity;
    }

    /**
     * Picks the file in the tab's document picker and opens the upload screen it leads to.
     */
    private static FileUploadStudyMaterialActivity pick(MainActivity activity, String name, String content) throws IOException {
        // A fresh temp directory keeps the picked file name exactly as given, so names such as
        // draft.v2.pdf or LICENSE reach the screen unchanged.
        File picked = new File(Files.createTempDirectory("picked").toFile(), name);
        Files.write(picked.toPath(), content.getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.btn_upload_file).performClick();
        // The upload button has to start an ACTION_OPEN_DOCUMENT request, and feeding a file URI
        // back as its OK result makes MainActivity start the upload screen that open then picks
        // up.
        Intent picker = nextPicker(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return open(activity);
    }

    /**
     * Builds the screen from the last intent MainActivity started and waits for the subject
     * spinner's adapter, which is not yet set when setup returns.
     */
    private static FileUploadStudyMaterialActivity open(MainActivity activity) {
        Intent upload = shadowOf(activity).getNextStartedActivity();
        FileUploadStudyMaterialActivity screen = Robolectric.buildActivity(FileUploadStudyMaterialActivity.class, upload).setup().get();
        Spinner subjects = screen.findViewById(R.id.spinner_nav_sub);
        waitFor(() -> subjects.getAdapter() != null);
        return screen;
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    @Test
    public void aFileWithTwoMetadataRowsIsStoredAndListedWithItsRows() throws IOException {
        MainActivity activity = filesTab();
        clickRow(activity.findViewById(R.id.container), "Physics", R.id.ll_main_list);
        FileUploadStudyMaterialActivity screen = pick(activity, "draft.v2.pdf", "%PDF-1.4 motion");
        // Only the last extension is dropped for the default name: draft.v2.pdf becomes draft.v2.
        assertEquals("draft.v2", ((EditText) screen.findViewById(R.id.et_file_name)).getText().toString());
        // The count includes the hint row at position 0, as in the link-mode test.
        assertEquals(4, ((Spinner) screen.findViewById(R.id.spinner_nav_sub)).getAdapter().getCount());

        type(screen.getWindow().getDecorView(), R.id.et_file_name, "Motion Notes");
        type(screen.getWindow().getDecorView(), R.id.et_topic, "Vectors");
        ((Spinner) screen.findViewById(R.id.spinner_nav_sub)).setSelection(1);
        // tv_more opens a dialog for one more metadata row; its Upload button adds the Graphs row
        // without a subject, so that row's subject is null below.
        screen.findViewById(R.id.tv_more).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_topic, "Graphs");
        dialog.findViewById(R.id.btn_Upload).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_contnet).getVisibility());
        // Clearing right before done means a null-key entry can only come from the reload that
        // follows a successful upload.
        Constant.instituteFiles.clear();
        screen.findViewById(R.id.btn_done).performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        assertTrue(screen.isFinishing());
        assertEquals("File Upload successfully", ShadowToast.getTextOfLatestToast());
        // The stored name is the typed name plus the picked file's extension, and the size is the
        // 15 bytes of "%PDF-1.4 motion" in UTF-8.
        FileDetailView stored = listed("Motion Notes.pdf");
        // The file is stored under the Physics folder that was opened before picking.
        assertEquals("/Physics", stored.getParentpath());
        assertEquals("application/pdf", stored.getFilePojo().getFileContentType());
        assertEquals(Long.valueOf(15), stored.getFilePojo().getFileSize());
        List<ContentMetaInfo> rows = stored.getFilePojo().getContentMetaInfoList();
        assertEquals(2, rows.size());
        assertEquals("Vectors", rows.get(0).getTopic());
        assertEquals("Physics", rows.get(0).getSubjectName());
        assertEquals("Graphs", rows.get(1).getTopic());
        assertNull(rows.get(1).getSubject());
        assertTrue(texts(activity.findViewById(R.id.container)).contains("Motion Notes.pdf"));
    }

    @Test
    public void aLinkIsStoredAndListed() {
        MainActivity activity = filesTab();
        activity.findViewById(R.id.btn_add_link).performClick();
        FileUploadStudyMaterialActivity screen = open(activity);
        assertEquals("Add Link", screen.getTitle().toString());

        type(screen.getWindow().getDecorView(), R.id.et_link_name, "Wave Optics");
        type(screen.getWindow().getDecorView(), R.id.et_link, "https://vimeo.com/555");
        type(screen.getWindow().getDecorView(), R.id.et_topic, "Interference");
        Constant.instituteFiles.clear();
        screen.findViewById(R.id.btn_done).performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        assertTrue(screen.isFinishing());
        FileDetailView stored = listed("Wave Optics");
        // No folder was opened, so the link is stored at the root path.
        assertEquals("/", stored.getParentpath());
        assertEquals("link", stored.getFilePojo().getFileContentType());
        // The vimeo.com address makes the stored entry a Vimeo link.
        assertTrue(stored.getFilePojo().getIsVimeoLink());
        assertEquals("Interference", stored.getFilePojo().getContentMetaInfoList().get(0).getTopic());
        List<String> shown = texts(activity.findViewById(R.id.container));
        // STUDY MATERIAL appearing exactly once shows the reload did not add a second section
        // heading.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "STUDY MATERIAL"));
    }

    @Test
    public void anAlreadySharedLinkIsCreatedOnlyAfterYes() {
        MainActivity activity = filesTab();
        activity.findViewById(R.id.btn_add_link).performClick();
        FileUploadStudyMaterialActivity screen = open(activity);
        type(screen.getWindow().getDecorView(), R.id.et_link_name, "Safety Again");
        // This address matches the existing Lab-Safety-Guide link, so the app asks before creating
        // a second entry.
        type(screen.getWindow().getDecorView(), R.id.et_link, "www.renraria.example/lab-safety");
        screen.findViewById(R.id.btn_done).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();

        // The question only appears once the progress dialog has closed, so the test waits for
        // that before taking the latest dialog.
        waitFor(() -> !progress.isShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This link is already shared as Lab-Safety-Guide.\n Do you still want to create?", shadowOf(ask).getMessage().toString());
        // Nothing is stored while the question is open; only the positive button goes on to create
        // the entry.
        assertNull(listed("Safety Again"));
        Constant.instituteFiles.clear();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        assertTrue(screen.isFinishing());
        assertEquals("www.renraria.example/lab-safety", listed("Safety Again").getFilePojo().getLink());
    }

    @Test
    public void aFileNamedWithoutADotIsUploadedUnderItsWholeName() throws IOException {
        MainActivity activity = filesTab();
        // Without a dot the whole name is kept, and the stored size is the 11 bytes of "plain
        // terms".
        FileUploadStudyMaterialActivity screen = pick(activity, "LICENSE", "plain terms");
        assertEquals("LICENSE", ((EditText) screen.findViewById(R.id.et_file_name)).getText().toString());
        Constant.instituteFiles.clear();
        screen.findViewById(R.id.btn_done).performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        assertEquals(Long.valueOf(11), listed("LICENSE").getFilePojo().getFileSize());
    }

    @Test
    public void aSameNamedFileIsReplacedOnlyAfterTheOverrideIsConfirmed() throws IOException {
        MainActivity activity = filesTab();
        // Syllabus.pdf already exists at the root, so done leads to the override question instead
        // of finishing the screen.
        FileUploadStudyMaterialActivity screen = pick(activity, "Syllabus.pdf", "%PDF-1.4 new syllabus");
        screen.findViewById(R.id.btn_done).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();

        waitFor(() -> !progress.isShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to override the file Syllabus.pdf?", shadowOf(ask).getMessage().toString());
        assertFalse(screen.isFinishing());
        Constant.instituteFiles.clear();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        assertTrue(screen.isFinishing());
        // The 21 bytes are those of "%PDF-1.4 new syllabus", so the stored entry now holds the new
        // content.
        assertEquals(Long.valueOf(21), listed("Syllabus.pdf").getFilePojo().getFileSize());
        // Counting entries by name checks that the old file was replaced and not listed a second
        // time.
        int count = 0;
        for (FileDetailView item : Constant.instituteFiles.get(null).getFileDetailViewList()) {
            count += "Syllabus.pdf".equals(item.getTvcname()) ? 1 : 0;
        }
        assertEquals(1, count);
    }

    @Test
    public void aRefusedUploadSaysSoAndClosesTheProgress() throws IOException {
        MainActivity activity = filesTab();
        // Empty content makes the upload fail; the app shows Upload Failed, closes the progress
        // dialog and leaves the screen open.
        FileUploadStudyMaterialActivity screen = pick(activity, "empty.pdf", "");
        screen.findViewById(R.id.btn_done).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());

        waitFor(() -> "Upload Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyLinkNameIsMarkedRequiredAndNothingIsSent() {
        MainActivity activity = filesTab();
        activity.findViewById(R.id.btn_add_link).performClick();
        FileUploadStudyMaterialActivity screen = open(activity);
        type(screen.getWindow().getDecorView(), R.id.et_link, "https://example.org/notes");

        // Validation stops the press before any request: only the empty name is marked Required,
        // the filled link has no error, and the latest dialog is still the Please Wait progress.
        screen.findViewById(R.id.btn_done).performClick();

        assertEquals("Required", ((EditText) screen.findViewById(R.id.et_link_name)).getError().toString());
        assertNull(((EditText) screen.findViewById(R.id.et_link)).getError());
        assertFalse(screen.isFinishing());
        assertEquals("Please Wait...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
