/*
 * Runs a timed written-exam screen. It opens the question paper PDF, or the solution PDF in
 * practice mode, in a PDFTron viewer with ink, free-text and undo/redo tools, and counts down the
 * remaining exam time in the action bar. At start-up it gathers the quiz, the taken-quiz record
 * and the modes from the launching intent and DataHolder, and after a recreation also from a JSON
 * state file that onSaveInstanceState writes to private storage. initCommon then either opens the
 * local PDF or starts a download whose listener callback opens the file later. openPdfDocument
 * builds the viewer and only then calls initQuizData, so the timer starts once a document has been
 * handed to the viewer. Answers are uploaded through other screens chosen by shared preferences,
 * and finishing posts a quizfinish request whose success returns result code 2 and closes the
 * screen.
 */
package com.telverio.renraria.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.app.util.DownloadedFileListener;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.UserPojo;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import com.telverio.renraria.rest.pojo.quiz.QuizTakenPojo;
import com.telverio.renraria.rest.service.JsonUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pdftron.pdf.config.ToolManagerBuilder;
import com.pdftron.pdf.config.ViewerBuilder2;
import com.pdftron.pdf.config.ViewerConfig;
import com.pdftron.pdf.controls.PdfViewCtrlTabHostFragment2;
import com.pdftron.pdf.dialog.ViewModePickerDialogFragment;
import com.pdftron.pdf.model.FileInfo;
import com.pdftron.pdf.widget.toolbar.builder.AnnotationToolbarBuilder;
import com.pdftron.pdf.widget.toolbar.builder.ToolbarButtonType;
import com.pdftron.pdf.widget.toolbar.component.DefaultToolbars;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the viewer's tab-host listener and as the download listener; most tab-host
 * callbacks further down take no action.
 */
public class SubjectiveExamActivity extends AppCompatActivity implements DownloadedFileListener, PdfViewCtrlTabHostFragment2.TabHostListener {

    private static final String TAG = "SubjectiveExamActivity";
    /**
     * Name of the state file inside getFilesDir(). onSaveInstanceState writes it, and inIt reads
     * and deletes it only when the activity is being recreated.
     */
    private final String TEMP_FILE_NAME = SubjectiveExamActivity.class.getName() + "_state.txt";
    DecimalFormat df = new DecimalFormat("0.##");
    /**
     * Static handle to the live screen. It is set in onCreate before any setup and cleared in
     * finish; a recreated activity overwrites it in its own onCreate.
     */
    public static SubjectiveExamActivity instance;
    /**
     * Chunk size, in chars, for reading the state file back. Any file length works because the
     * read loop appends chunk by chunk.
     */
    private static final int READ_BLOCK_SIZE = 1048;
    private FloatingActionButton fab_sol_que;
    private Intent intent;
    private UserPojo userPojo;
    private QuizPojo quizPojo;
    private QuizTakenPojo quizTakenPojo;
    /**
     * readMode and reviewMode come from the intent and can be overridden by the restored state
     * file. Either one hides the exam toolbar, keeps the timer from starting, drops the extra menu
     * items and changes the back-press prompt.
     */
    public boolean readMode;
    public boolean reviewMode;
    /**
     * Map form of the saved state: filled from the file in inIt and rebuilt from scratch in
     * onSaveInstanceState.
     */
    private Map<String, Object> currentStateMap;
    private String currentState;
    private CountDownTimer startCountDownTimer;
    private SharedPreferences sharedPreferences;
    private TextView tv_timer, tv_exam_name;
    private String accessType;
    /**
     * false selects the question paper and the floating button flips it. It starts false on every
     * creation because it is not part of the saved state.
     */
    private boolean isSolutionPDF;
    private ProgressDialog downlaodProgDialog;
    private String mFilePath;
    /**
     * Remaining exam time in ms, refreshed on every tick; null means it still has to be derived
     * from quizTakenPojo. It is not written to the state file, so after a recreation the countdown
     * is recomputed through CommonUtil.calculateRemainingTime.
     */
    private Long g_millisUntilFinished;

    private int MARK_TEXT_ID = 1000;
    private int CORRECT_ID = 1001;
    private int WRONG_ID = 1002;

    private PdfViewCtrlTabHostFragment2 mPdfViewCtrlTabHostFragment2 = null;
    /**
     * Set only when initCommon starts the first download; openDownloadedFile opens the file only
     * while this is true.
     */
    private boolean isDownloading=false;

    /**
     * Closes any download progress dialog, then opens mFilePath only if the start-up download is
     * pending and the screen is not closing. The flag is cleared before opening, so a second
     * callback does not build the viewer again.
     */
    @Override
    public void openDownloadedFile() {
        // The progress dialog exists only after getQuizDownload; the null check covers downloads
        // started from initCommon or the floating button.
        if(downlaodProgDialog!=null && downlaodProgDialog.isShowing()){
            downlaodProgDialog.cancel();
        }

        if (isDownloading && !isFinishing()) {
            isDownloading=false;
            openPdfDocument(mFilePath, null);
        }
    }

    /**
     * Shows a failure dialog whose OK button closes the whole screen, then clears the redownload
     * flag in Constant and any download progress dialog.
     */
    @Override
    public void downloadFailed(Object sender) {
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle("Download failed");
        materialDialog.setMessage("Please try again later.");
        materialDialog.setPositiveButton("OK"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click callback
                        materialDialog.dismiss();

                        SubjectiveExamActivity.this.finish();

                    }
                });
        materialDialog.show();
        Constant.isRedownloadPaper=false;
        if(downlaodProgDialog!=null && downlaodProgDialog.isShowing()){
            downlaodProgDialog.cancel();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before any content, so the window is kept out of screenshots, screen
        // recordings and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        instance = this;
        inIt(savedInstanceState);
    }

    /**
     * Collects the input in a fixed order. Intent extras and DataHolder come first, then the state
     * file, whose values override them only if the file was written by this class. The layout for
     * the current orientation is chosen last, because initCommon reads quizPojo.
     */
    private void inIt(Bundle savedInstanceState) {
        intent = getIntent();
        if (intent.hasExtra("readMode")) {
            readMode = intent.getBooleanExtra("readMode", false);
        }
        // DataHolder is read here under the key "quiz", while examUplode stores the quiz under
        // "quizPojo".
        if (DataHolder.hasData("quiz")) {
            quizPojo = (QuizPojo) DataHolder.getData("quiz");
        }

        if (intent.hasExtra("reviewMode")) {
            reviewMode = intent.getBooleanExtra("reviewMode", false);
        }

        if (DataHolder.hasData("quizTakenPojo"))
            quizTakenPojo = (QuizTakenPojo) DataHolder.getData("quizTakenPojo");


        // In the join-exam flow the access type is copied into Constant and the user comes from
        // DataHolder; outside that flow userPojo stays null.
        if (Constant.isJoinExamFlow) {

            if (intent.getExtras().containsKey("accessType")) {
                accessType = intent.getExtras().getString("accessType");
                Constant.accessType=accessType;
            }

            userPojo = (UserPojo) DataHolder.getData("user");

        }

        try {
            String path = getFilesDir().getAbsolutePath() + "/" + TEMP_FILE_NAME;
            File file = new File(path);
            // The file is read only when the system passes a saved bundle. On a fresh launch an
            // older file is left in place and ignored.
            if (savedInstanceState != null && file.exists()) {
                FileInputStream fileIn = openFileInput(TEMP_FILE_NAME);
                InputStreamReader inputReader = new InputStreamReader(fileIn);

                char[] inputBuffer = new char[READ_BLOCK_SIZE];
                int charRead;
                StringBuilder stringBuilder = new StringBuilder();
                // read returns -1 at the end of the stream, which ends the loop. Each chunk is
                // appended with its real length charRead, so a short last chunk adds no stale
                // chars; for example, a 2500-char file is read as 1048, 1048 and 404 chars.
                while ((charRead = inputReader.read(inputBuffer)) > 0) {
                    // char to string conversion
                    String readstring = String.copyValueOf(inputBuffer, 0, charRead);

                    stringBuilder.append(readstring);
                }
                inputReader.close();
                // An empty file leaves currentState null, so no map is parsed and the intent
                // values stand.
                if (!stringBuilder.toString().isEmpty()) {
                    currentState = stringBuilder.toString();
                }
                // The file is deleted after one read, so a later recreation only sees state that
                // onSaveInstanceState has saved again.
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        if (savedInstanceState != null) {
            if (currentState != null && !currentState.isEmpty()) {
                try {
                    // A parse failure is logged and leaves currentStateMap null, so the restore
                    // block below is skipped.
                    currentStateMap = JsonUtil.jsonToMap(currentState);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        // Restored values apply only if the "activity" key names this class. Each sd_ entry is
        // turned back into text with toString and parsed into its type. The mode flags are present
        // only when they were true at save time, so a missing key keeps the intent value.
        if (currentStateMap != null && currentStateMap.containsKey("activity") && currentStateMap.get("activity").equals(SubjectiveExamActivity.class.getName())
        ) {
            if (currentStateMap.containsKey("sd_selUserPojo"))
                Constant.selUserPojo = (UserPojo) JsonUtil.jsonToObject(currentStateMap.get("sd_selUserPojo").toString(), UserPojo.class);
            if (currentStateMap.containsKey("readMode"))
                readMode = (boolean) currentStateMap.get("readMode");
            if (currentStateMap.containsKey("reviewMode"))
                reviewMode = (boolean) currentStateMap.get("reviewMode");
            if (currentStateMap.containsKey("sd_quizPojo"))
                quizPojo = (QuizPojo) JsonUtil.jsonToObject(currentStateMap.get("sd_quizPojo").toString(), QuizPojo.class);
            if (currentStateMap.containsKey("sd_quizTakenPojo"))
                quizTakenPojo = (QuizTakenPojo) JsonUtil.jsonToObject(currentStateMap.get("sd_quizTakenPojo").toString(), QuizTakenPojo.class);

        }
        // Each orientation has its own layout, and both go through initCommon.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscapeView(savedInstanceState);
        } else {
            initPortraitView(savedInstanceState);
        }

    }

    private void initPortraitView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subjective_portrait);
        initCommon(savedInstanceState);
    }

    private void initLandscapeView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subjective_landscape);
        initCommon(savedInstanceState);
    }

    /**
     * Binds the floating button, then opens the paper at once if it is on disk, or starts a
     * download and leaves the opening to openDownloadedFile. quizPojo must be non-null by this
     * point, because it is dereferenced below without a check.
     */
    private void initCommon(final Bundle savedInstanceState) {
        fab_sol_que = findViewById(R.id.fab_sol_que);

        // The button is offered only for practice quizzes that have a solution file id; read and
        // review modes show it again later in initQuizData.
        if(quizPojo!=null && quizPojo.getPracticeMode() && quizPojo.getGfssolid()!=null){
            fab_sol_que.setVisibility(View.VISIBLE);
        }
        else{
            fab_sol_que.setVisibility(View.GONE);
        }

        fab_sol_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips between the question and solution paper and recomputes
                // mFilePath. The flip happens before the file checks, so a missing file still
                // changes which paper the next click targets.
                isSolutionPDF = !isSolutionPDF;

                if(isSolutionPDF)
                    mFilePath=Constant.getQuizFileAbsPath(quizPojo,quizPojo.getGfssolid());
                else
                    mFilePath=Constant.getQuizFileAbsPath(quizPojo,quizPojo.getGfsqueid());


                // A path ending in /null.pdf is treated as no file for this side, and only a toast
                // is shown.
                if(!mFilePath.endsWith("/null.pdf")) {
                    final File path = new File(mFilePath);
                    if (!path.exists()) {
                        Constant.downloadQuizFile(quizPojo, Constant.selUserPojo, SubjectiveExamActivity.this, SubjectiveExamActivity.this);

                    }

                    // The exists check is repeated after the download call, so the file is opened
                    // here whenever it is already on disk by that point.
                    if (path.exists()) {
                        openPdfDocument(mFilePath, savedInstanceState);

                    }
                }
                else{
                    Toast.makeText(SubjectiveExamActivity.this,(isSolutionPDF?"Solution":"Question")+" file not available",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // On first start isSolutionPDF is false, so the question paper is chosen; path stays null
        // when the chosen id is null.
        File path=null;
        if (isSolutionPDF && quizPojo.getGfssolid()!=null) {
            mFilePath=Constant.getQuizFileAbsPath(quizPojo,quizPojo.getGfssolid());
            path = new File(mFilePath);



        } else if(quizPojo.getGfsqueid()!=null){
            mFilePath=Constant.getQuizFileAbsPath(quizPojo,quizPojo.getGfsqueid());
            path = new File(mFilePath);

        }

        // With no question id, openPdfDocument still runs with mFilePath as it stands, which may
        // be null, and Constant.openFile gets the "not uploaded" message. Otherwise a missing file
        // starts the download and sets isDownloading, so openDownloadedFile opens the file when
        // the download is done.
        if ((path!=null && path.exists()) || (quizPojo.getGfsqueid()==null)) {
            openPdfDocument(mFilePath, savedInstanceState);
        }
        else{
            // File not exists, download
            isDownloading=true;
            Constant.downloadQuizFile(quizPojo, Constant.selUserPojo, this, this);
        }



    }

    /**
     * Starts or restarts the countdown and applies the read/review UI; it runs after every
     * openPdfDocument, including each paper toggle. A new timer needs a taken-quiz record with an
     * exam duration, neither read nor review mode, and either a Student role for
     * Constant.selUserPojo or the join-exam flow. Constant.selUserPojo must be non-null for the
     * role check.
     */
    private void initQuizData() {
        Log.d("BasicExamActivity", "initQuizData method called");


        if (quizTakenPojo != null) {
            if (quizPojo.getExamDuration() != null && !readMode && !reviewMode && startCountDownTimer == null) {

                if ((Constant.selUserPojo.getRolename() != null &&
                        Constant.selUserPojo.getRolename().equalsIgnoreCase("Student")) || Constant.isJoinExamFlow) {
                    // Remaining time is derived from the taken-quiz record only the first time;
                    // later starts reuse the last tick value.
                    if(g_millisUntilFinished==null){
                        Date remainingDateTime = CommonUtil.calculateRemainingTime(quizTakenPojo);
                        g_millisUntilFinished = remainingDateTime.getTime();
                    }
                    // Ticks every 1000 ms. onTick formats the remaining ms as a UTC time of day,
                    // so 3725000 ms shows 01:02:05, while 24 hours or more wrap: 90061000 ms shows
                    // 01:01:01.
                    startCountDownTimer = new CountDownTimer(g_millisUntilFinished, 1000) {

                        public void onTick(long millisUntilFinished) {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String tzdatestr = formatter.format(new Date(millisUntilFinished));
                            // Storing each tick lets a rebuilt timer continue from here instead of
                            // from the full remaining time.
                            g_millisUntilFinished=millisUntilFinished;
                            // Once the custom title view exists and is visible, only its two texts
                            // change; otherwise setCustomActionBarTitle installs it.
                            if (getSupportActionBar() != null && tv_timer != null && tv_timer.getVisibility() == View.VISIBLE) {
                                tv_exam_name.setText(quizPojo != null ? quizPojo.getTitle() : "Exam");
                                tv_timer.setText(tzdatestr);
                            } else {
                                setCustomActionBarTitle(tzdatestr);
                            }

                        }

                        // Passing null makes examSubmit show the Timeout dialog, which cannot be
                        // cancelled.
                        public void onFinish() {
                            setCustomActionBarTitle("Times Up");
                            examSubmit(null);
                        }

                    }.start();
                }

            } else if (startCountDownTimer != null && (((Constant.selUserPojo.getRolename() != null
                    && Constant.selUserPojo.getRolename().equalsIgnoreCase("Student")) || Constant.isJoinExamFlow))) {
                // Reached when a timer already exists, that is, when openPdfDocument ran again.
                // The old timer is cancelled and a new one starts from the last tick value, so
                // toggling papers neither resets nor duplicates the countdown; a last tick of
                // 125000 ms restarts at 00:02:05.
                if(g_millisUntilFinished==null){
                    Date remainingDateTime = CommonUtil.calculateRemainingTime(quizTakenPojo);
                    g_millisUntilFinished= remainingDateTime.getTime();
                }

                if(startCountDownTimer!=null)
                    startCountDownTimer.cancel();
                startCountDownTimer = new CountDownTimer(g_millisUntilFinished, 1000) {
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String tzdatestr = formatter.format(new Date(millisUntilFinished));
                        g_millisUntilFinished=millisUntilFinished;
                        if (getSupportActionBar() != null && tv_timer != null && tv_timer.getVisibility() == View.VISIBLE) {
                            tv_exam_name.setText(quizPojo != null ? quizPojo.getTitle() : "Exam");
                            tv_timer.setText(tzdatestr);
                        } else
                            setCustomActionBarTitle(tzdatestr);
                    }

                    public void onFinish() {
                        setCustomActionBarTitle("Times Up");
                        examSubmit(null);
                    }

                }.start();
            }

        }
        // Read and review modes hide the exam toolbar layout, clear the title and show the
        // floating button whatever its earlier visibility; this holds even without a taken-quiz
        // record.
        if (readMode || reviewMode) {
            findViewById(R.id.ll_toolbar).setVisibility(View.GONE);
            setTitle("");
            fab_sol_que.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tv_timer doubles as the flag for whether the custom view is installed. The first call
     * inflates item_title_timer and binds both texts; later calls only set the timer text. Nothing
     * happens without an action bar.
     */
    private void setCustomActionBarTitle(String timer) {
        if (getSupportActionBar() != null) {
            if (tv_timer == null) {
                getSupportActionBar().setCustomView(R.layout.item_title_timer);
                View view = getSupportActionBar().getCustomView();
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                tv_exam_name = view.findViewById(R.id.tv_exam_name);
                tv_timer = view.findViewById(R.id.tv_timer);
                tv_exam_name.setText(quizPojo != null ? quizPojo.getTitle() : "Exam");
            }
            tv_timer.setText(timer);
        }
    }

    /**
     * Builds a new viewer fragment for the file, swaps it into fragment_container in place of any
     * earlier viewer, then starts the timer through initQuizData. Any exception is sent to
     * Crashlytics and skips the remaining steps.
     */
    private void openPdfDocument(String filePath, final Bundle savedInstanceState) {

        // Constant.openFile receives the message to use when the paper is absent; its result is
        // used only to look up the PDF password.
        File fileCtrl = Constant.openFile(filePath, "Assignment Sheet / Question Paper not uploaded. Please connect with institute to provide the same separately. \nNote : Your Exam has already started and the submission should take place within time limit.", this);

        try {
            String pdfPassword = CommonUtil.getPdfPassword(fileCtrl);

            // Opening a paper ends any redownload state that getQuizDownload set in Constant.
            Constant.isRedownloadPaper=false;

            /** Build a PDF Viewer **/

            Uri uri = null;
            // The URI comes from the mFilePath field, not the filePath argument; every caller
            // shown passes mFilePath, so the two agree.
            if (mFilePath != null)
                uri = Uri.parse(mFilePath);

            ToolManagerBuilder toolManagerBuilder = ToolManagerBuilder
                    .from()
                    .setRealTimeAnnotEdit(false)   // do not allow native text annotations that are being created to be modified/resized
                    .setDisableQuickMenu(true);       // disable the Quick Menu (for inline comments)


            // The annotation toolbar offers ink, free text and pan, plus undo and redo as sticky
            // buttons.
            AnnotationToolbarBuilder builder = AnnotationToolbarBuilder.withTag("my_unique_annotate_toolbar_tag")
                    .setToolbarName(quizPojo!=null ? quizPojo.getTitle() : "Exam")
                    .addToolButton(ToolbarButtonType.INK, DefaultToolbars.ButtonId.INK.value())
                    .addToolButton(ToolbarButtonType.FREE_TEXT, DefaultToolbars.ButtonId.FREE_TEXT.value())
                    .addToolButton(ToolbarButtonType.PAN, DefaultToolbars.ButtonId.PERIMETER.value())
                    .addToolStickyButton(ToolbarButtonType.UNDO, DefaultToolbars.ButtonId.UNDO.value())
                    .addToolStickyButton(ToolbarButtonType.REDO, DefaultToolbars.ButtonId.REDO.value());

            // The viewer hides file handling such as open, share, print, save copy and page
            // editing, and keeps document editing, the annotation list, the edit menu and
            // thumbnails.
            ViewerConfig config = new ViewerConfig.Builder()
                    .toolManagerBuilder(toolManagerBuilder)
                    .addToolbarBuilder(builder)
                    .fullscreenModeEnabled(false)
                    .multiTabEnabled(false)
                    .documentEditingEnabled(true)
                    .longPressQuickMenuEnabled(false)
                    .showPageNumberIndicator(true)
                    .pageStackEnabled(false)
                    .hideToolbars(new String[]{})
                    .showBottomNavBar(false)
                    .showTopToolbar(true)
                    .showBottomToolbar(true)
                    .showThumbnailView(true)
                    .showBookmarksView(false)
                    .toolbarTitle("")
                    .showSearchView(false)
                    .showShareOption(false)
                    .showDocumentSettingsOption(false)
                    .showAnnotationToolbarOption(false)
                    .showFormToolbarOption(false)
                    .showFillAndSignToolbarOption(false)
                    .showReflowOption(false)
                    .showEditMenuOption(true)
                    .showViewLayersToolbarOption(false)
                    .showOpenFileOption(false)
                    .showOpenUrlOption(false)
                    .showEditPagesOption(false)
                    .showPrintOption(false)
                    .showSaveCopyOption(false)
                    .hideViewModeItems(new ViewModePickerDialogFragment.ViewModePickerItems[]{})
                    .showCloseTabOption(false)
                    .showAnnotationsList(true)
                    .showOutlineList(false)
                    .showUserBookmarksList(false)
                    .navigationListAsSheetOnLargeDevice(true)
                    .rightToLeftModeEnabled(false)
                    .showRightToLeftOption(false)
                    .thumbnailViewEditingEnabled(false)
                    .userBookmarksListEditingEnabled(false)
                    .annotationsListEditingEnabled(true)
                    .useStandardLibrary(false)
                    .showToolbarSwitcher(false)
                    .build();

            ViewerBuilder2 builder2 = ViewerBuilder2
                    .withUri(uri, pdfPassword)
                    .usingConfig(config);

            builder2.usingTheme(R.style.PDFTronAppTheme);
            // addHostListener makes this activity receive the tab-host callbacks implemented
            // below.
            mPdfViewCtrlTabHostFragment2 = builder2.build(this);
            mPdfViewCtrlTabHostFragment2.addHostListener(this);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // replace rather than add, so each toggle leaves a single viewer in the container.
            fragmentTransaction.replace(R.id.fragment_container, mPdfViewCtrlTabHostFragment2);
            fragmentTransaction.commit();

            // The timer starts only after the viewer transaction is committed, so a failure while
            // building the viewer leaves no timer running.
            initQuizData();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Runs each time the menu is prepared, so an item is added only when its id is not already
     * present; without the findItem checks the items would pile up. Read and review modes get none
     * of the three items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (!reviewMode && !readMode) {
            MenuItem item;

            if (menu.findItem(901) == null) {
                // Instructions opens ExamInstructionActivity for this quiz id and stays in the
                // overflow.
                item = menu.add(Menu.NONE, 901, 1, "Instructions");
                item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        Intent intent = new Intent(SubjectiveExamActivity.this, ExamInstructionActivity.class);
                        intent.putExtra("examId", quizPojo.get_id());
                        startActivity(intent);

                        return true;
                    }
                });
            }
            if (menu.findItem(902) == null) {
                // Download QP passes the preview URL for the question file id to whatever app
                // handles ACTION_VIEW; with no id only a toast is shown.
                item = menu.add(Menu.NONE, 902, 1, "Download QP");
                item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        try {
                            if (quizPojo != null && quizPojo.getGfsqueid() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(AppConfig.serviceUrl + "/samweb/pub/rest/pubrest/document/preview/" + quizPojo.getGfsqueid()));
                                startActivity(intent);
                            } else
                                Toast.makeText(SubjectiveExamActivity.this, "Question paper file not available.", Toast.LENGTH_SHORT).show();
                        }catch (Exception ex){
                            ex.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                        return true;
                    }
                });
            }

            if (menu.findItem(903) == null) {
                // Upload Answers is always shown on the bar, tinted opaque blue (ARGB 0xff0000ff)
                // over its whole title, and leads to examUplode.
                item = menu.add(Menu.NONE, 903, 2, "Upload\nAnswers");
                SpannableString s = new SpannableString(item.getTitle());
                int color = 0xff0000ff;
                s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
                item.setTitle(s);
                item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        examUplode();
                        return true;
                    }
                });
            }
        }
        // true is returned whatever super decides, so the menu is always displayed.
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * The tab-host callbacks from here on take no action, and the boolean ones return false.
     */
    @Override
    public boolean onToolbarCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        return false;
    }

    @Override
    public boolean onToolbarPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onTabChanged(String tag) {

    }

    @Override
    public void onTabDocumentLoaded(String tag) {

    }

    @Override
    public void onTabHostHidden() {

    }

    @Override
    public void onTabHostShown() {

    }

    @Override
    public void onNavButtonPressed() {

    }

    @Override
    public void onLastTabClosed() {

    }

    @Override
    public boolean onOpenDocError() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so the exit confirmation is shown; super still runs and
        // its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks a redownload in Constant, shows a cancelable progress dialog and asks
     * Constant.createQuizs for the paper; openDownloadedFile and downloadFailed both close this
     * dialog.
     */
    private void getQuizDownload() {
        try {
            Constant.isRedownloadPaper=true;
            downlaodProgDialog = new ProgressDialog(this);
            downlaodProgDialog.setTitle("Downloading Question Paper");
            downlaodProgDialog.setCancelable(true);
            downlaodProgDialog.show();
            Constant.createQuizs(quizPojo, Constant.selUserPojo, this, this);
        }catch(Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    /**
     * Layout click form of examUplode; the view is ignored.
     */
    public void examUplode(View view) {
        examUplode();
    }

    /**
     * Picks the next answer screen from the SP_MBL preferences. With isRetry set it opens
     * SubmitScanneAnswerActivity with the retry, checker and upload flags; otherwise it opens
     * SelectQuizFileActivity in the UserAnswer flow. Both paths put the user, quiz and taken-quiz
     * objects into DataHolder first, and the user is null outside the join-exam flow.
     */
    public void examUplode() {
        sharedPreferences = getSharedPreferences("SP_MBL", Context.MODE_PRIVATE);
        boolean isRetry = sharedPreferences.getBoolean("isRetry", false);
        boolean isChecker = sharedPreferences.getBoolean("isChecker", false);
        // The preference key is isFileUpload, but the extra is named isFileUplode, so the
        // receiving screen reads the latter.
        boolean isFileUplode = sharedPreferences.getBoolean("isFileUpload", false);
        if (isRetry) {
            Intent intent = new Intent(this, SubmitScanneAnswerActivity.class);
            intent.putExtra("isRetry", isRetry);
            DataHolder.setData("user", userPojo);
            DataHolder.setData("quizPojo", quizPojo);
            DataHolder.setData("quizTakenPojo", quizTakenPojo);
            intent.putExtra("isChecker", isChecker);
            intent.putExtra("isFileUplode", isFileUplode);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SelectQuizFileActivity.class);
            DataHolder.setData("user", userPojo);
            DataHolder.setData("quizPojo", quizPojo);
            DataHolder.setData("quizTakenPojo", quizTakenPojo);
            intent.putExtra("flow", "UserAnswer");
            startActivity(intent);
        }
    }

    /**
     * A null view means the timer ran out: the dialog is titled Timeout, cannot be cancelled and
     * has a single Ok button. A real view gets a warning with Cancel and Submit. Either positive
     * button sends the same finish request.
     */
    public void examSubmit(View view) {
        AlertDialog.Builder alBuilder;
        // Material alert theme on API 21 and above, the app style below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alBuilder = new AlertDialog.Builder(SubjectiveExamActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alBuilder = new AlertDialog.Builder(SubjectiveExamActivity.this, R.style.MyAlertDialogStyle);
        }
        String positiveText = "Submit";
        if (null == view) {
            alBuilder.setTitle("Timeout");
            alBuilder.setCancelable(false);
            positiveText = "Ok";
        } else {
            alBuilder.setMessage("Answer sheet not uploaded \nIf submitted you cannot resubmit answer sheet");
            alBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RequestBase apiBasicReq;
                // In the join-exam flow the request is built from the joined user when one is
                // present, otherwise from the default user.
                if (Constant.isJoinExamFlow && userPojo != null)
                    apiBasicReq = CommonUtil.getApiBasicReq(userPojo);
                else
                    apiBasicReq = CommonUtil.getApiBasicReq();
                // Only the record id and the finish flag are sent, not the whole taken-quiz
                // object.
                QuizTakenPojo finishQuizTaken = new QuizTakenPojo();
                finishQuizTaken.set_id(quizTakenPojo.get_id());

                finishQuizTaken.setQuizFinish(true);
                apiBasicReq.setQuizTaken(finishQuizTaken);
                final ProgressDialog progDia = new ProgressDialog(SubjectiveExamActivity.this);
                progDia.setMessage("Uploading...");
                progDia.setCancelable(true);
                progDia.show();
                // The call uses Constant.getAuth and the login id of Constant.selUserPojo, which
                // must be non-null here.
                Call<RequestBase> call = RestApi.examApi.quizfinish(Constant.getAuth(), Constant.selUserPojo.getLoginId(), apiBasicReq);
                call.enqueue(new Callback<RequestBase>() {
                    @Override
                    public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                        Log.d("OXL :", response.message());
                        // A refusal is a failed submit: the exam stays open to be submitted again.
                        if (response.body() == null || !CommonUtil.isTrue(response.body().getStatus())) {
                            onFailure(call, new IOException(response.message()));
                            return;
                        }
                        Toast.makeText(SubjectiveExamActivity.this, "Successfully submitted. all the best", Toast.LENGTH_SHORT).show();
                        if (!isFinishing() && progDia != null)
                            progDia.cancel();
                        // Result code 2 with examAppeared=true is the same pair that
                        // onActivityResult below accepts from a child screen.
                        Intent data = new Intent();
                        data.putExtra("examAppeared", true);
                        setResult(2, data);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<RequestBase> call, Throwable t) {
                        Log.e("OXL : ", "Failure:" + t.getMessage());
                        // On failure only the progress dialog and a toast change; the screen stays
                        // open and its timer state is untouched.
                        if (!isFinishing() && progDia != null)
                            progDia.cancel();
                        Toast.makeText(SubjectiveExamActivity.this, "Unable to submit, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
                // The confirm dialog closes right away while the request runs; the separate
                // progress dialog tracks it.
                if (!isFinishing())
                    dialog.cancel();
            }
        });
        AlertDialog al = alBuilder.create();
        // Button colours are set after show, because the dialog's buttons exist only once it is
        // shown.
        if (!isFinishing() && al != null) {
            al.show();
            al.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            al.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Exam state goes to the private state file, not into outState: the activity name, the
     * selected user and the quiz and taken-quiz objects as JSON, plus readMode and reviewMode only
     * when true. inIt reads it back only on recreation. Write errors are printed, and errors while
     * building the JSON go to Crashlytics.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("TAG, onSavedInstanceState");
        Log.d("BasicExamActivity", "onSavedInstanceState method called");
        try {
            currentStateMap = new HashMap<String, Object>();
            currentStateMap.put("activity", SubjectiveExamActivity.class.getName());
            currentStateMap.put("sd_selUserPojo", Constant.selUserPojo);
            if (readMode == true)
                currentStateMap.put("readMode", readMode);
            if (reviewMode == true)
                currentStateMap.put("reviewMode", reviewMode);
            if (quizPojo != null)
                currentStateMap.put("sd_quizPojo", quizPojo);
            if (quizTakenPojo != null)
                currentStateMap.put("sd_quizTakenPojo", quizTakenPojo);
            String jsondata = JsonUtil.objectToJson(currentStateMap);
            try {
                String path = getFilesDir().getAbsolutePath() + "/" + TEMP_FILE_NAME;
                File file = new File(path);
                if (file.exists())
                    file.delete();
                FileOutputStream outputStreamWriter = openFileOutput(TEMP_FILE_NAME, Context.MODE_PRIVATE);
                OutputStreamWriter outputWriter = new OutputStreamWriter(outputStreamWriter);
                outputWriter.write(jsondata);
                outputWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * State is restored in inIt from the state file; this override only logs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("TAG, onRestoreInstanceState");
        Log.d("BasicExamActivity", "onRestoreInstanceState method called");
    }

    /**
     * Every mode asks for confirmation in a dialog that cannot be dismissed without a choice; only
     * the exam mode may lead to the role-switch prompt instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (readMode) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("Are you sure to exit exam?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SubjectiveExamActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        } else if (reviewMode) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("Do you want to exit review?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SubjectiveExamActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("Are you sure to exit exam?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The role prompt appears only in the join-exam flow with access type
                            // PA, when a role exists but none is selected yet.
                            if (Constant.isJoinExamFlow && "PA".equalsIgnoreCase(accessType) && Constant.isUserRoleExists && !Constant.isUserRoleSelected) {
                                showRoleSwitchPopUp();
                            } else {
                                SubjectiveExamActivity.super.onBackPressed();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Both answers open MainActivity and finish this screen. They differ only in
     * Constant.isUserRoleExists, which is true for Yes and false for No; both clear
     * isUserRoleSelected.
     */
    private void showRoleSwitchPopUp() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Do you want to switch the role?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Constant.isUserRoleExists = true;
                        Constant.isUserRoleSelected = false;
                        dialog.cancel();
                        Intent intent = new Intent(SubjectiveExamActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Constant.isUserRoleExists = false;
                        Constant.isUserRoleSelected = false;
                        dialog.cancel();
                        Intent intent = new Intent(SubjectiveExamActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Clears the static instance whenever the screen closes through finish, as after a submission,
     * a failed download or a role switch.
     */
    @Override
    public void finish() {
        super.finish();
        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a child's result code 2 for request 2 as RESULT_OK with examAppeared, then
        // finishes. A missing extra counts as true, and false leaves this screen open; data must
        // be non-null for that pair.
        if (requestCode == 2) {
            if (resultCode == 2) {
                boolean isExamAttended = data.getBooleanExtra("examAppeared", true);
                if (isExamAttended) {
                    Intent resultData = new Intent();
                    resultData.putExtra("examAppeared", isExamAttended);
                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                }
            }
        }

    }

    /**
     * Keeps the screen on only while this screen is in the foreground; onPause clears the flag
     * again and saves Constant's state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constant.restoreInstanceState(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.saveInstanceState(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Cancelling the timer stops onFinish from calling examSubmit on a destroyed screen; a
     * recreated screen builds its own timer.
     */
    @Override
    protected void onDestroy() {
        if (startCountDownTimer != null)
            startCountDownTimer.cancel();
        super.onDestroy();

    }

    @Override
    public void onStartSearchMode() {

    }

    @Override
    public void onExitSearchMode() {

    }

    @Override
    public boolean canRecreateActivity() {
        return false;
    }

    @Override
    public boolean canShowFileInFolder() {
        return false;
    }

    @Override
    public boolean canShowFileCloseSnackbar() {
        return false;
    }

    @Override
    public void onShowFileInFolder(String fileName, String filePath, int itemSource) {

    }

    @Override
    public void onJumpToSdCardFolder() {

    }

    @Override
    public void onTabPaused(FileInfo fileInfo, boolean forceSave) {

    }
}
