/*
 * Exercises each kind of listing row in the dashboard tab (first) and the files tab (second):
 * folders, PDF and docx entries, videos, Vimeo, YouTube and other links, quizzes, institutes,
 * meetings, and the details sheet with its move flow. Each test starts the app, may enter a folder
 * with clickRow, clicks a row by its text and the id of its clickable view, and then checks the
 * intent MainActivity started, a toast or dialog, or the refreshed texts of the container. Opening
 * a downloaded file can finish after the click returns, so next waits for a started activity
 * before reading it. Static state in Constant, DashBoardTab and DataHolder is read directly to
 * confirm navigation and the shared-institute selection.
 */
package com.telverio.renraria.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telverio.renraria.app.AppTestBase;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.activity.CustomPDFTronActivity;
import com.telverio.renraria.app.activity.ExamInfoActivityNew;
import com.telverio.renraria.app.activity.MainActivity;
import com.telverio.renraria.app.activity.MoveActivity;
import com.telverio.renraria.app.activity.VimeoPlayerActivity;
import com.telverio.renraria.app.activity.YoutubePlayerActivity;
import com.telverio.renraria.app.fragment.tab.DashBoardTab;
import com.telverio.renraria.app.fragment.tab.LatestFileTab;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import com.veer.exvidplayer.VideoPlayer.ExVidPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Each kind of listing row, clicked in the tab that shows it, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListsTest extends AppTestBase {

    /**
     * Both tabs render into R.id.container, so the same view is read after switching.
     */
    private static View filesTab(MainActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        return activity.findViewById(R.id.container);
    }

    /**
     * peek leaves the started intent queued while waiting, and get then removes it so a later
     * check sees only newer intents.
     */
    private static Intent next(MainActivity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aDashboardFolderShowsItsChildrenOpensItsQuizAndGoesBack() {
        MainActivity activity = startApp();
        View container = activity.findViewById(R.id.container);

        // The row id picks the clickable view: ll_Main in the dashboard, ll_main_list in the files
        // list, rl_file for grid cards and ib_detaile for the details button.
        clickRow(container, "Physics", R.id.ll_Main);

        List<String> shown = texts(container);
        assertTrue(shown.toString(), shown.contains("Kinematics-Notes.pdf") && shown.contains("Projectile-Motion.mp4"));
        assertFalse(shown.contains("Chemistry"));
        // A quiz row inside the folder starts ExamInfoActivityNew at once, with the quiz id in
        // examId.
        clickRow(container, "Optics Quiz", R.id.ll_Main);
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamInfoActivityNew.class.getName(), exam.getComponent().getClassName());
        assertEquals("q2", exam.getStringExtra("examId"));
        // tv_Back is a static view on DashBoardTab that is shown only inside a folder and hidden
        // again back at the top level.
        assertEquals(View.VISIBLE, DashBoardTab.tv_Back.getVisibility());
        DashBoardTab.tv_Back.performClick();
        assertTrue(texts(container).contains("Chemistry"));
        assertEquals(View.GONE, DashBoardTab.tv_Back.getVisibility());
    }

    @Test
    public void aFolderInTheFilesTabShowsItsChildren() {
        MainActivity activity = startApp();
        View container = filesTab(activity);

        clickRow(container, "Physics", R.id.ll_main_list);

        List<String> shown = texts(container);
        assertTrue(shown.toString(), shown.contains("Lab-Manual.docx") && shown.contains("Newtons-Laws-Lecture"));
        // Entering the folder replaces the top listing, so the root-level Syllabus.pdf is no
        // longer shown.
        assertFalse(shown.contains("Syllabus.pdf"));
    }

    @Test
    public void aPdfIsDownloadedThenOpenedWithItsPasswordAndLaterOpensAtOnce() {
        MainActivity activity = startApp();
        View container = filesTab(activity);
        clickRow(container, "Physics", R.id.ll_main_list);

        clickRow(container, "Kinematics-Notes.pdf", R.id.ll_main_list);

        Intent opened = next(activity);
        // Downloads are saved under BASE_PATH, then "SELF/", the folder path and the file name,
        // and the password is sent in the "passward" extra.
        String path = Constant.BASE_PATH + "SELF/Physics/Kinematics-Notes.pdf";
        assertEquals(CustomPDFTronActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Kinematics-Notes.pdf", opened.getStringExtra("name"));
        assertEquals(path, opened.getStringExtra("filePath"));
        assertEquals("kin-2026", opened.getStringExtra("passward"));
        assertTrue(new File(path).length() > 0);

        // After the token is forged, the second open still starts at once with the same password,
        // so it uses the saved file and does not download again; a download with a forged token
        // fails, as aRefusedDownloadSaysDownloadFailed shows.
        Constant.selUserPojo.setToken("forged");
        clickRow(container, "Kinematics-Notes.pdf", R.id.ll_main_list);
        assertEquals("kin-2026", shadowOf(activity).getNextStartedActivity().getStringExtra("passward"));
        // Building the viewer from the first intent checks that it shows the file name as title
        // and inside its fragment.
        CustomPDFTronActivity viewer = Robolectric.buildActivity(CustomPDFTronActivity.class, opened).setup().get();
        assertEquals("Kinematics-Notes.pdf", viewer.getTitle().toString());
        assertTrue(texts(viewer.findViewById(R.id.fragment_container)).contains("Kinematics-Notes.pdf"));
    }

    @Test
    public void aDocxEntryOpensAsItsPdfWithItsPasswordThenAndLater() {
        MainActivity activity = startApp();
        View container = activity.findViewById(R.id.container);
        clickRow(container, "Physics", R.id.ll_Main);

        clickRow(container, "Lab-Manual.docx", R.id.ll_Main);

        Intent opened = next(activity);
        // A docx entry is saved and opened as a .pdf of the same base name in the same folder.
        assertEquals(Constant.BASE_PATH + "SELF/Physics/Lab-Manual.pdf", opened.getStringExtra("filePath"));
        assertTrue(new File(opened.getStringExtra("filePath")).exists());
        assertEquals("lab-2026", opened.getStringExtra("passward"));
        // Reopening the entry from the files tab finds the converted file and its password without
        // waiting.
        filesTab(activity);
        clickRow(container, "Physics", R.id.ll_main_list);
        clickRow(container, "Lab-Manual.docx", R.id.ll_main_list);
        assertEquals("lab-2026", shadowOf(activity).getNextStartedActivity().getStringExtra("passward"));
    }

    @Test
    public void gridCardsOpenTheirOwnPdfAndSayALinkWithoutAnAddressCannotOpen() {
        MainActivity activity = startApp();
        // Grid mode is switched on before the files tab is selected, so that listing is built as
        // cards clicked through rl_file.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        View container = filesTab(activity);

        clickRow(container, "Syllabus.pdf", R.id.rl_file);

        Intent opened = next(activity);
        assertEquals("Syllabus.pdf", opened.getStringExtra("name"));
        assertEquals(Constant.BASE_PATH + "SELF/Syllabus.pdf", opened.getStringExtra("filePath"));
        // Clearing the listed entry's link makes both the grid card and the dashboard row show
        // "Unable to open: null", the null being the missing link.
        listed("Lab-Safety-Guide").getFilePojo().setLink(null);
        clickRow(container, "Lab-Safety-Guide", R.id.rl_file);
        assertEquals("Unable to open: null", ShadowToast.getTextOfLatestToast());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        clickRow(container, "Lab-Safety-Guide", R.id.ll_Main);
        assertEquals("Unable to open: null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedDownloadSaysDownloadFailed() {
        MainActivity activity = startApp();
        View container = filesTab(activity);
        // With a forged token the download fails: a dialog says Download failed, no activity is
        // started and no file is written.
        Constant.selUserPojo.setToken("forged");

        clickRow(container, "Syllabus.pdf", R.id.ll_main_list);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Download failed"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Constant.BASE_PATH + "SELF/Syllabus.pdf").exists());
    }

    @Test
    public void aVideoPlaysTheServersUploadId() {
        MainActivity activity = startApp();
        View container = filesTab(activity);
        clickRow(container, "Physics", R.id.ll_main_list);

        clickRow(container, "Projectile-Motion.mp4", R.id.ll_main_list);

        Intent player = next(activity);
        assertEquals(ExVidPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets a stream URL built from serviceUrl and the server's id for the file,
        // f-video, not from the file's name.
        assertEquals(AppConfig.serviceUrl + "/samweb/pub/rest/pubrest/stream/f-video", player.getStringArrayListExtra("urls").get(0));
    }

    @Test
    public void aVimeoLinkPlaysTheVideosFirstFile() {
        MainActivity activity = startApp();

        clickRow(activity.findViewById(R.id.container), "Optics-Lecture", R.id.ll_Main);

        Intent player = next(activity);
        assertEquals(VimeoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The Vimeo player receives the first file URL the server returns for the video.
        assertEquals(AppConfig.serviceUrl + "/vimeo/play/76979871.mp4", player.getStringExtra("url"));
    }

    @Test
    public void aYoutubeLinkOpensTheYoutubeScreen() {
        MainActivity activity = startApp();
        View container = filesTab(activity);
        clickRow(container, "Physics", R.id.ll_main_list);

        clickRow(container, "Newtons-Laws-Lecture", R.id.ll_main_list);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=renraria01", intent.getStringExtra("youtubeLink"));
    }

    @Test
    public void anotherLinkOpensInACustomTab() {
        MainActivity activity = startApp();
        View container = filesTab(activity);

        clickRow(container, "Lab-Safety-Guide", R.id.ll_main_list);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("www.renraria.example/lab-safety", intent.getDataString());
        // A link that is neither Vimeo nor YouTube opens with ACTION_VIEW and carries the
        // custom-tabs session extra.
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void aQuizOpensItsExamInfo() {
        MainActivity activity = startApp();
        View container = filesTab(activity);

        clickRow(container, "Mechanics Midterm", R.id.ll_main_list);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamInfoActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals("q1", intent.getStringExtra("examId"));
        assertEquals("Subjective", intent.getStringExtra("examType"));
        // Besides the intent extras, the quiz object is put in DataHolder under "quizPojo", with
        // its paper id.
        assertEquals("qp-q1", ((QuizPojo) DataHolder.getData("quizPojo")).getGfsqueid());
    }

    @Test
    public void anInstituteAndTheFeaturedEntryListTheSharedInstitute() {
        MainActivity activity = startApp();
        View container = filesTab(activity);

        // Institutes have their own rv_institutes list; opening one loads its files later into
        // Constant.instituteFiles under its id, "202" here, which is why the test waits for that
        // key.
        clickRow(activity.findViewById(R.id.rv_institutes), "Partner Academy", R.id.ll_Main);

        waitFor(() -> Constant.instituteFiles.containsKey("202"));
        List<String> shown = texts(container);
        assertTrue(shown.toString(), shown.contains("Shared-Papers") && shown.contains("Welcome.pdf"));
        assertFalse(shown.contains("Physics"));
        assertTrue(Constant.isInsideSharedInst);

        activity.findViewById(R.id.tv_Back).performClick();
        // Removing the cached entry after going back makes the featured row load the institute
        // again instead of reusing it.
        Constant.instituteFiles.remove("202");
        clickRow(container, "Featured: Partner Academy", R.id.ll_main_list);
        waitFor(() -> Constant.instituteFiles.containsKey("202"));
        assertTrue(texts(container).contains("Welcome.pdf"));
        // sharedInstId records which institute is open.
        assertEquals("202", Constant.sharedInstId);
    }

    @Test
    public void aMeetingShowsItsUtcTimeInTheDevicesZoneAndOpensTheStartUrlForAnAdminAndTheJoinUrlForAStudent() {
        // The default zone is changed only while the listing is built and read, and restored in
        // finally so later tests keep the original zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        MainActivity activity = startApp();
        View container = filesTab(activity);
        try {
            assertTrue(texts(container).containsAll(Arrays.asList("Meeting Time : 20 Dec 26 04:00 PM", "Meeting Duration : 45 min")));
        } finally {
            TimeZone.setDefault(zone);
        }

        // A student opens the meeting's join address; after the role is set to Admin, the same row
        // opens the start address.
        clickRow(container, "Doubt Clearing Session", R.id.ll_main_list);
        assertEquals("https://meet.renraria.example/m/881/join", shadowOf(activity).getNextStartedActivity().getDataString());

        Constant.selUserPojo.setRolename("Admin");
        clickRow(container, "Doubt Clearing Session", R.id.ll_main_list);
        assertEquals("https://meet.renraria.example/m/881/start", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDetailsShowTheMetadataAndMoveMovesTheFileOnTheServer() {
        MainActivity activity = startApp();
        View container = filesTab(activity);
        clickRow(container, "Physics", R.id.ll_main_list);

        clickRow(container, "Kinematics-Notes.pdf", R.id.ib_detaile);

        // The details sheet is a dialog, and its root view is reached through the content-info
        // list inside it.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content_info).getRootView();
        List<String> details = texts(sheet);
        assertTrue(details.toString(), details.contains("Kinematics-Notes.pdf") && details.contains("Topic : Kinematics") && details.contains("Subject : Physics"));
        assertEquals(View.GONE, sheet.findViewById(R.id.iv_remove).getVisibility());
        // Move starts MoveActivity, whose listing holds folders and leaves files out.
        sheet.findViewById(R.id.btn_move).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        MoveActivity move = Robolectric.buildActivity(MoveActivity.class, intent).setup().get();
        List<String> folders = texts(move.findViewById(R.id.container));
        assertTrue(folders.toString(), folders.contains("Chemistry") && !folders.contains("Syllabus.pdf"));
        clickRow(move.findViewById(R.id.container), "Chemistry", R.id.ll_main_list);
        // Inside a different folder only the move button is shown, and copy stays hidden.
        assertEquals(View.VISIBLE, move.btn_move.getVisibility());
        assertEquals(View.GONE, move.btn_copy.getVisibility());
        Constant.instituteFiles.clear();
        move.btn_move.performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        FileDetailView moved = null;
        for (FileDetailView item : Constant.instituteFiles.get(null).getFileDetailViewList()) {
            // The loop keeps the last listed item whose id is f-notes.
            moved = "f-notes".equals(item.get_id()) ? item : moved;
        }
        assertEquals("/Chemistry", moved.getParentpath());
        assertTrue(move.isFinishing());
        // The Physics listing in MainActivity no longer shows the moved file.
        assertFalse(texts(container).contains("Kinematics-Notes.pdf"));
    }

    @Test
    public void moveHereBackAtTheTopMovesTheFileToTheTopFolder() {
        MainActivity activity = startApp();
        View container = filesTab(activity);
        clickRow(container, "Physics", R.id.ll_main_list);
        clickRow(container, "Kinematics-Notes.pdf", R.id.ib_detaile);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_move).performClick();

        MoveActivity move = Robolectric.buildActivity(MoveActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        clickRow(move.findViewById(R.id.container), "Physics", R.id.ll_main_list);
        // Going back to the top in MoveActivity makes move target the root path "/", checked
        // below.
        move.findViewById(R.id.tv_Back).performClick();
        Constant.instituteFiles.clear();
        move.btn_move.performClick();

        waitFor(() -> Constant.instituteFiles.containsKey(null));
        // childrenOf with "/" gives the top-level items of the refreshed listing, which now
        // include f-notes.
        assertTrue(DashBoardTab.childrenOf(Constant.instituteFiles.get(null), "/").stream().anyMatch(item -> "f-notes".equals(item.get_id())));
    }
}
