/*
 * Android screen that collects study-material details (topic, subtopic, material type,
 * description, subject) and then either posts a web link or uploads a chosen file as multipart to
 * the institute API. onCreate reads the intent extras to choose the link or file layout, fill in
 * the file icon, name and folder path, and fetch the subject list when none was passed. The Done
 * button routes to uploadLink or uploadFile. Both take their metadata rows from the
 * ContentInfoAdapter list once "more" has been used, and otherwise from the single inline form.
 * File bytes go through FileUploader and PRRequestBody, which post progress to the main thread
 * into the shared pDialog. A conflict reply asks for confirmation; Yes sets duplicateFileUpload
 * and repeats the request, and success refreshes the institute file list and closes the screen.
 */
package com.telverio.renraria.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.adapter.ContentInfoAdapter;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.app.util.HintAdapter;
import com.telverio.renraria.app.util.HintSpinner;
import com.telverio.renraria.rest.pojo.ContentMetaInfo;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.FilePojo;
import com.telverio.renraria.rest.pojo.InstitutePojo;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.SubjectPojo;
import com.telverio.renraria.rest.pojo.UserPojo;
import com.telverio.renraria.rest.service.JsonUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity's fields are shared by the two upload paths and the "more" dialog, so a value set
 * by one of them, such as duplicateFileUpload or subjectHintSpinner, is still set when another one
 * runs later on the same screen.
 */
public class FileUploadStudyMaterialActivity extends AppCompatActivity {
    /**
     * Target folder or file passed in by the caller. When its folder is present, that folder's
     * absPath is the parent path for both link and file uploads; otherwise "/" is sent. Its
     * showAbsPath fills the path label.
     */
    private FileDetailView fileDetailView;
    /**
     * Subject choices with a null at index 0. getCustomView draws a null item as the hint text, so
     * the real subjects start at position 1. The same list is given to the inline spinner, the
     * dialog spinner and the ContentInfoAdapter.
     */
    private ArrayList<SubjectPojo> subLIst;
    /**
     * Points at the inline form's spinner after initData, but each addContnet call reassigns it to
     * the spinner inside the new dialog.
     */
    private HintSpinner<SubjectPojo> subjectHintSpinner;
    private EditText et_topic, et_sub_topic, et_type_study, et_der;
    private Spinner spinner_nav_sub1;
    private String mode;
    /**
     * Rebuilt on each uploadFile call and read by FileUploader.uploadDoc. It can be the adapter's
     * own list object rather than a new one, because of the plain assignment in uploadFile.
     */
    private List<ContentMetaInfo> contentMetaInfoList;
    /**
     * Only set when the intent carries a "file" extra. The file upload path reads it for its
     * bytes, its MIME type and its extension.
     */
    private File selectedFile;
    /**
     * This tells the server whether replacing an existing file with the same name, or creating a
     * link that is already shared, has been confirmed.
     */
    private Boolean duplicateFileUpload = false;
    private EditText et_file_name;
    private ImageView iv_file_type;
    /**
     * Horizontal 0–100 progress dialog used only by the file upload path; uploadLink shows its own
     * spinner dialog.
     */
    private ProgressDialog pDialog;
    /**
     * Stays null until "more" is first tapped. From then on, a non-empty list in it is what both
     * upload methods send, instead of the inline form.
     */
    private ContentInfoAdapter contentInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_file_uplode_study_material);
        pDialog = new ProgressDialog(FileUploadStudyMaterialActivity.this);
        Intent intent = getIntent();
        if (intent.hasExtra("mode")) {
            mode = intent.getStringExtra("mode");
            // equalsIgnoreCase means "LINK" or "Link" also selects link mode. When the extra is
            // present but holds anything else, neither section's visibility is changed here.
            if (mode != null && mode.equalsIgnoreCase("link")) {
                findViewById(R.id.ll_file_content).setVisibility(View.GONE);
                findViewById(R.id.ll_link_content).setVisibility(View.VISIBLE);
                setTitle("Add Link");
            }
        } else {
            findViewById(R.id.ll_file_content).setVisibility(View.VISIBLE);
        }
        // A passed list is used at once. Otherwise the request starts now and its callback builds
        // the spinner later, on the main thread, after onCreate has returned.
        if (intent.hasExtra("subjectList")) {
            subLIst = (ArrayList<SubjectPojo>) intent.getSerializableExtra("subjectList");
            // Shifts every subject down by one to make room for the hint row, e.g. [Maths,
            // Physics] becomes [null, Maths, Physics].
            subLIst.add(0, null);
        } else {
            getSubjectList();
        }
        // Read before the "file" block on purpose, because that block uses fileDetailView to fill
        // the path label.
        if (intent.hasExtra("adapterFileDetailView")) {
            fileDetailView = (FileDetailView) intent.getSerializableExtra("adapterFileDetailView");
            if (fileDetailView != null && mode != null && mode.equalsIgnoreCase("link")) {
                // In link mode this replaces the "Add Link" title set above with the name from the
                // passed view.
                setTitle(fileDetailView.getTvcname());
            }
        }
        if (intent.hasExtra("file")) {
            // Shown even in link mode if a file was passed, since this runs after the mode check.
            findViewById(R.id.ll_file_content).setVisibility(View.VISIBLE);
            iv_file_type = findViewById(R.id.iv_file_type);
            et_file_name = findViewById(R.id.et_file_name);
            selectedFile = (File) intent.getSerializableExtra("file");
            String mimeType = CommonUtil.getMimeType(selectedFile.getAbsolutePath());
            // The MIME type is chosen by CommonUtil from the file path. Any type not listed, e.g.
            // "text/plain", falls to the default branch and gets the PDF icon.
            switch (mimeType) {
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    iv_file_type.setImageResource(R.drawable.ic_xls);
                    break;
                case "video/mp4":
                case "video/3gpp2":
                case "video/3gpp":
                case "video/h263":
                    iv_file_type.setImageResource(R.drawable.ic_video);
                    break;
                case "application/pdf":
                    iv_file_type.setImageResource(R.drawable.ic_pdf);
                    break;
                case "application/vnd.ms-powerpoint":
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                    iv_file_type.setImageResource(R.drawable.ic_ppt);
                    break;
                case "application/msword":
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    iv_file_type.setImageResource(R.drawable.ic_doc_);
                    break;
                case "image/png":
                    iv_file_type.setImageResource(R.drawable.ic_png);
                    break;
                case "image/jpeg":
                case "image/jpg":
                    iv_file_type.setImageResource(R.drawable.ic_jpeg);
                    break;
                default:
                    iv_file_type.setImageResource(R.drawable.ic_pdf);
                    break;
            }
            // Everything from the last dot on is removed here and added back from the original
            // file name at upload time, so "report.final.pdf" shows as "report.final". A name with
            // no dot is shown whole and has no extension to add back.
            et_file_name.setText(selectedFile.getName().replaceFirst("\\.[^.]*$", ""));
            if (fileDetailView != null) {
                // The label appears when either the folder or the file has a display path. The
                // text uses the folder's path whenever the folder object exists, otherwise the
                // file's, so "/Maths/Algebra" becomes " > Maths > Algebra".
                if ((fileDetailView.getFolderPojo() != null && fileDetailView.getFolderPojo().getShowAbsPath() != null) || (fileDetailView.getFilePojo() != null && fileDetailView.getFilePojo().getShowAbsPath() != null)) {
                    findViewById(R.id.tv_file_path).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_file_path)).setText((fileDetailView.getFolderPojo() != null ? fileDetailView.getFolderPojo().getShowAbsPath() : fileDetailView.getFilePojo().getShowAbsPath()).replace("/", " > "));
                } else {
                    findViewById(R.id.tv_file_path).setVisibility(View.GONE);
                }
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar has installed the toolbar
        // one line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        et_topic = findViewById(R.id.et_topic);
        et_sub_topic = findViewById(R.id.et_sub_topic);
        et_type_study = findViewById(R.id.et_type_study);
        et_der = findViewById(R.id.et_der);
        // Assigned before initData runs and before any async subject callback can arrive, because
        // initData binds the spinner stored in this field.
        spinner_nav_sub1 = findViewById(R.id.spinner_nav_sub);
        // When the list is still loading, initData is called from getSubjectList's callback
        // instead.
        if (subLIst != null) {
            initData();
        }
        findViewById(R.id.btn_done).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same mode check as in the setup above, so the button follows whichever
                // layout was shown.
                if (mode != null && mode.equalsIgnoreCase("link")) {
                    uploadLink(et_topic, et_sub_topic, et_type_study, et_der, spinner_nav_sub1);
                } else {
                    uploadFile(et_topic, et_sub_topic, et_type_study, et_der, spinner_nav_sub1);
                }
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a Yes/No prompt; Yes closes the screen without uploading anything.
                deleteRows();
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView recyclerView = findViewById(R.id.rv_content_info);
                // The first tap seeds the adapter from the inline form and hides the form; every
                // tap, the first included, opens the dialog for one more row.
                FileUploadStudyMaterialActivity.this.addMoreContent(recyclerView, et_topic, et_sub_topic, et_type_study, et_der, spinner_nav_sub1);
            }
        });
    }

    /**
     * The field views are passed in so that the conflict dialog can call this method again with
     * the same inputs.
     */
    private void uploadLink(final EditText et_topic, final EditText et_sub_topic, final EditText et_type_study, final EditText et_der, final Spinner spinner_nav_sub) {
        // The link name is checked first. If it is empty, only that field shows the error, and the
        // link field is not checked until the name is filled in.
        if (((EditText) findViewById(R.id.et_link_name)).getText().toString().trim().length() == 0) {
            ((EditText) findViewById(R.id.et_link_name)).setError("Required");
            return;
        } else if (((EditText) findViewById(R.id.et_link)).getText().toString().trim().length() == 0) {
            ((EditText) findViewById(R.id.et_link)).setError("Required");
            return;
        }
        List<ContentMetaInfo> contentMetaInfoList = new ArrayList<>();
        // Adapter rows win whenever there is at least one. With the inline form hidden and the
        // adapter list empty, the request carries an empty metadata list.
        if (contentInfoAdapter != null && contentInfoAdapter.contentMetaInfoList != null && contentInfoAdapter.contentMetaInfoList.size() != 0) {
            contentMetaInfoList = contentInfoAdapter.contentMetaInfoList;
        } else if (findViewById(R.id.ll_contnet).getVisibility() == View.VISIBLE) {
            SubjectPojo selectedSubject = null;
            // The selection is read only when the spinner and its adapter exist and position minus
            // count is below 1. For example, position 2 of 4 gives -2. Position 0 holds the null
            // hint row, which leaves selectedSubject null.
            if (spinner_nav_sub != null && spinner_nav_sub.getAdapter() != null && (spinner_nav_sub.getSelectedItemPosition() - spinner_nav_sub.getAdapter().getCount() < 1)) {
                selectedSubject = (SubjectPojo) spinner_nav_sub.getSelectedItem();
            }
            ContentMetaInfo contentMetaInfo = new ContentMetaInfo();
            contentMetaInfo.setTopic(et_topic.getText().toString());
            contentMetaInfo.setSubtopic(et_sub_topic.getText().toString());
            contentMetaInfo.setTypeOfMaterial(et_type_study.getText().toString());
            contentMetaInfo.setDesc(et_der.getText().toString());
            // With no subject picked, subject and subjectName are left at whatever a new
            // ContentMetaInfo holds.
            if (selectedSubject != null) {
                contentMetaInfo.setSubject(selectedSubject.get_id());
                contentMetaInfo.setSubjectName(selectedSubject.getName());
            }
            contentMetaInfoList.add(contentMetaInfo);
        }
        RequestBase reqBase = CommonUtil.getApiBasicReq();
        FilePojo filePojo = new FilePojo();
        // Concatenating with "" turns the Editable into a String. Unlike the check above, the text
        // is not trimmed here.
        filePojo.setFileName(((EditText) findViewById(R.id.et_link_name)).getText() + "");
        filePojo.setLink(((EditText) findViewById(R.id.et_link)).getText() + "");
        filePojo.setFileContentType("link");
        filePojo.setContentMetaInfoList(contentMetaInfoList);
        if (fileDetailView != null && fileDetailView.getFolderPojo() != null) {
            filePojo.setAbsParentPath(fileDetailView.getFolderPojo().getAbsPath());
        } else {
            filePojo.setAbsParentPath("/");
        }
        reqBase.setFile(filePojo);
        // Once a conflict has been confirmed, the flag is set to true and no code in this class
        // sets it back, so later requests from this screen also carry true.
        reqBase.setDuplicateFileUpload(duplicateFileUpload);
        final ProgressDialog progDia = new ProgressDialog(this);
        progDia.setMessage("Uploading...");
        // Cancelable, so the user can hide the dialog while the request keeps running; the
        // callback still acts on the reply.
        progDia.setCancelable(true);
        progDia.show();
        RestApi.instituteApi.uploadLink(Constant.getAuth(), Constant.selUserPojo.getLoginId(), reqBase).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(final Call<RequestBase> call, final Response<RequestBase> response) {
                Log.d("OXL :", response.message());
                // The success branch refreshes the institute file list through Constant before
                // closing the screen.
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                    Constant.getInstituteWiseFilesFromServer(FileUploadStudyMaterialActivity.this);
                    progDia.dismiss();
                    FileUploadStudyMaterialActivity.this.finish();
                } else if (response.body() != null && Constant.SUCCESS_FAIL.REQUEST_FAILED.toString().equalsIgnoreCase(response.body().getErrorCode())) {
                    Toast.makeText(FileUploadStudyMaterialActivity.this, "Unable to upload link", Toast.LENGTH_SHORT).show();
                } else if (response.body() != null && !response.body().getStatus() && "FILE_SHARING_CONFLICT".equalsIgnoreCase(response.body().getErrorCode())) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(FileUploadStudyMaterialActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(FileUploadStudyMaterialActivity.this);
                    }
                    builder.setMessage(response.body().getMessage() + "\n Do you still want to create?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Set before the retry so the repeated request tells the server the
                            // conflict was accepted. The retry validates the fields again,
                            // rebuilds the rows and opens a new progress dialog.
                            duplicateFileUpload = true;
                            uploadLink(et_topic, et_sub_topic, et_type_study, et_der, spinner_nav_sub);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the whole screen instead of returning to the form.
                            FileUploadStudyMaterialActivity.this.finish();
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // getButton returns the buttons only after show(), which is why the colours
                    // are set after it.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                // The dialog is dismissed only while the activity is not finishing. On success, it
                // was dismissed just above, before finish().
                if (!isFinishing()) {
                    progDia.dismiss();
                }
            }

            @Override
            public void onFailure(final Call<RequestBase> call, final Throwable t) {
                // On network failure the dialog is closed and no message is shown to the user.
                Log.e("OXL : ", "Failure:" + t.getMessage());
                if (!isFinishing()) {
                    progDia.dismiss();
                }
            }
        });
    }

    /**
     * Binds the inline subject spinner to subLIst through the hint wrapper. It needs both
     * spinner_nav_sub1 and subLIst to be set first.
     */
    private void initData() {
        // The null entry at index 0 is drawn with the hint string in the colour R.color.fed, and
        // every other entry with its subject name.
        subjectHintSpinner = new HintSpinner<>(spinner_nav_sub1, new HintAdapter<SubjectPojo>(this, R.layout.item_branch, R.string.sub_spinner_hint, subLIst) {
            @Override
            protected View getCustomView(int position, View convertView, ViewGroup parent) {
                final SubjectPojo item = getItem(position);
                final View view = inflateLayout(parent, false);
                if (item != null) {
                    view.findViewById(R.id.ll_batch).setVisibility(View.VISIBLE);
                    String name = item.getName();
                    ((TextView) view.findViewById(R.id.tv_name)).setText(name);
                } else {
                    view.findViewById(R.id.ll_batch).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_name)).setText(R.string.sub_spinner_hint);
                    ((TextView) view.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.fed));
                }
                return view;
            }

        }, new HintSpinner.Callback<SubjectPojo>() {
            // Selection changes need no action here, because the upload methods read the spinner's
            // current item when they run.
            @Override
            public void onItemSelected(final int position, final SubjectPojo itemAtPosition) {

            }
        });
        if (subjectHintSpinner != null && subLIst != null) {
            subjectHintSpinner.init();
        }
    }

    /**
     * Asks the server for the subject list of the logged-in user's institute, identified by the
     * user _id and inst_id from Constant.selUserPojo.
     */
    private void getSubjectList() {
        final ProgressDialog progDia = new ProgressDialog(this);
        progDia.setMessage("Please Wait...");
        progDia.setCancelable(true);
        progDia.show();
        RequestBase reqBase = new RequestBase();
        UserPojo userPojo = new UserPojo();
        // Only the ids are filled in on the user and institute objects; the server is expected to
        // need nothing more for this call.
        userPojo.set_id(Constant.selUserPojo.get_id());
        InstitutePojo institutePojo = new InstitutePojo();
        institutePojo.set_id(Constant.selUserPojo.getInst_id());
        reqBase.setUser(userPojo);
        reqBase.setInst(institutePojo);
        RestApi.instituteApi
                .getCourseBranchList(Constant.getAuth(), Constant.selUserPojo.getLoginId(), reqBase)
                .enqueue(new Callback<RequestBase>() {
                    @Override
                    public void onResponse(final Call<RequestBase> call, final Response<RequestBase> response) {
                        Log.d("OXL  Latest File:", response.message());
                        try {
                            // A null body throws here. Any exception in this block is sent to
                            // Crashlytics, and the wait dialog is closed in the catch.
                            List<SubjectPojo> tempList = response.body().getSubjectList();
                            if (response.body().getSubjectList() != null) {
                                // The list is serialized to JSON and parsed back as SubjectPojo,
                                // which yields a new ArrayList that the null hint row can then be
                                // added to.
                                String jsonString = JsonUtil.objectToJson(tempList);
                                subLIst = (ArrayList) JsonUtil.jsonArrayToListObject(jsonString, SubjectPojo.class);
                                // The same hint-row rule as in onCreate: index 0 becomes null so
                                // the spinner shows the prompt first.
                                subLIst.add(0, null);
                                // When the server sends no list, initData is not called and the
                                // inline spinner stays unbound.
                                FileUploadStudyMaterialActivity.this.initData();
                            }
                            // Closes the dialog on every non-throwing path, including the one
                            // where the list was null.
                            if (progDia != null && progDia.isShowing()) {
                                progDia.dismiss();
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                            progDia.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(final Call<RequestBase> call, final Throwable t) {
                        Log.e("OXL : ", "Failure:" + t.getMessage());
                        // On network failure the wait dialog closes and the spinner stays unbound,
                        // so rows then carry no subject.
                        progDia.dismiss();
                    }
                });
    }

    /**
     * Switches the screen from the single inline form to the row list. On the first call, whatever
     * is typed in the inline form becomes row 0, so it is not lost.
     */
    private void addMoreContent(RecyclerView rv_content_info, EditText et_topic, EditText et_sub_topic, EditText et_type_study, EditText et_der, Spinner spinner_nav_sub) {
        rv_content_info.setVisibility(View.VISIBLE);
        // With the form hidden, the upload methods no longer read it and use only the adapter's
        // rows.
        findViewById(R.id.ll_contnet).setVisibility(View.GONE);
        if (contentInfoAdapter == null) {
            List<ContentMetaInfo> contentMetaInfoList = new ArrayList<>();
            SubjectPojo selectedSubject = null;
            // The same spinner guard as in uploadLink; the hint row at position 0 leaves
            // selectedSubject null.
            if (spinner_nav_sub != null && spinner_nav_sub.getAdapter() != null && (spinner_nav_sub.getSelectedItemPosition() - spinner_nav_sub.getAdapter().getCount() < 1)) {
                selectedSubject = (SubjectPojo) spinner_nav_sub.getSelectedItem();
            }
            ContentMetaInfo contentMetaInfo = new ContentMetaInfo();
            contentMetaInfo.setTopic(et_topic.getText().toString());
            contentMetaInfo.setSubtopic(et_sub_topic.getText().toString());
            contentMetaInfo.setTypeOfMaterial(et_type_study.getText().toString());
            contentMetaInfo.setDesc(et_der.getText().toString());
            if (selectedSubject != null) {
                contentMetaInfo.setSubject(selectedSubject.get_id());
                contentMetaInfo.setSubjectName(selectedSubject.getName());
            } else {
                // Here an absent subject is set to null explicitly, so a seeded row always has
                // both subject fields defined.
                contentMetaInfo.setSubject(null);
                contentMetaInfo.setSubjectName(null);
            }
            contentMetaInfoList.add(contentMetaInfo);
            // The adapter keeps this list, and both the dialog's Save action and the upload
            // methods read and change the same list through
            // contentInfoAdapter.contentMetaInfoList.
            contentInfoAdapter = new ContentInfoAdapter(FileUploadStudyMaterialActivity.this, contentMetaInfoList, fileDetailView, subLIst, true);
            rv_content_info.setAdapter(contentInfoAdapter);
            rv_content_info.setLayoutManager(new LinearLayoutManager(FileUploadStudyMaterialActivity.this));
        }
        // Called on every tap, so each tap of "more" opens one dialog for one new row.
        addContnet(subLIst, rv_content_info);
    }

    /**
     * Builds a separate set of fields in a dialog. Saving appends one row, and cancelling discards
     * the input.
     */
    private void addContnet(final List<SubjectPojo> subLIst, final RecyclerView rv_content_info) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_file_uplode_study_material, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogView);
        EditText et_topic = dialogView.findViewById(R.id.et_topic);
        final EditText et_sub_topic = dialogView.findViewById(R.id.et_sub_topic);
        EditText et_type_study = dialogView.findViewById(R.id.et_type_study);
        EditText et_der = dialogView.findViewById(R.id.et_der);
        Spinner spinner_nav_sub = dialogView.findViewById(R.id.spinner_nav_sub);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        Button btn_Upload = dialogView.findViewById(R.id.btn_Upload);
        // The layout's upload button is relabelled because here it only saves a row locally.
        btn_Upload.setText("Save");

        // Replaces the subjectHintSpinner field with one bound to this dialog's spinner. The
        // inline spinner keeps its adapter and current selection.
        subjectHintSpinner = new HintSpinner<>(spinner_nav_sub, new HintAdapter<SubjectPojo>(this, R.layout.item_branch, R.string.sub_spinner_hint, subLIst) {
            @Override
            protected View getCustomView(int position, View convertView, ViewGroup parent) {
                final SubjectPojo item = getItem(position);
                final View view = inflateLayout(parent, false);
                if (item != null) {
                    view.findViewById(R.id.ll_batch).setVisibility(View.VISIBLE);
                    String name = item.getName();
                    ((TextView) view.findViewById(R.id.tv_name)).setText(name);
                } else {
                    view.findViewById(R.id.ll_batch).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_name)).setText(R.string.sub_spinner_hint);
                    ((TextView) view.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.fed));
                }
                return view;
            }

        }, new HintSpinner.Callback<SubjectPojo>() {
            @Override
            public void onItemSelected(final int position, final SubjectPojo itemAtPosition) {

            }
        });
        // If the subject list has not arrived yet, this spinner is left unbound and the row is
        // saved without a subject.
        if (subjectHintSpinner != null && subLIst != null) {
            subjectHintSpinner.init();
        }
        btn_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectPojo selectedSubject = null;
                // The same selection guard as elsewhere; the hint row gives a null subject, which
                // is then stored as null.
                if (spinner_nav_sub != null && spinner_nav_sub.getAdapter() != null && (spinner_nav_sub.getSelectedItemPosition() - spinner_nav_sub.getAdapter().getCount() < 1)) {
                    selectedSubject = (SubjectPojo) spinner_nav_sub.getSelectedItem();
                }
                ContentMetaInfo contentMetaInfo = new ContentMetaInfo();
                if (selectedSubject != null) {
                    contentMetaInfo.setSubject(selectedSubject.get_id());
                    contentMetaInfo.setSubjectName(selectedSubject.getName());
                } else {
                    contentMetaInfo.setSubject(null);
                    contentMetaInfo.setSubjectName(null);
                }
                contentMetaInfo.setTopic(et_topic.getText().toString());
                contentMetaInfo.setSubtopic(et_sub_topic.getText().toString());
                contentMetaInfo.setTypeOfMaterial(et_type_study.getText().toString());
                contentMetaInfo.setDesc(et_der.getText().toString());
                // contentInfoAdapter is always created in addMoreContent before this dialog opens;
                // notifyDataSetChanged redraws every row so the new one appears.
                if (contentInfoAdapter != null) {
                    contentInfoAdapter.contentMetaInfoList.add(contentMetaInfo);
                    contentInfoAdapter.notifyDataSetChanged();
                }
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Collects the metadata rows into the contentMetaInfoList field and then starts the multipart
     * upload. The parameters are only read when the inline form is still visible.
     */
    private void uploadFile(final EditText et_topic, final EditText et_sub_topic, final EditText et_type_study, final EditText et_der, final Spinner spinner_nav_sub) {
        // A new list is created on each call, so a retry after a conflict starts from the current
        // form or adapter state and not from the last request's rows.
        contentMetaInfoList = new ArrayList<>();
        if (contentInfoAdapter != null && contentInfoAdapter.contentMetaInfoList != null && contentInfoAdapter.contentMetaInfoList.size() != 0) {
            // The field then refers to the adapter's list itself, so uploadDoc sends exactly the
            // rows the adapter shows at that moment.
            contentMetaInfoList = contentInfoAdapter.contentMetaInfoList;
        } else if (findViewById(R.id.ll_contnet).getVisibility() == View.VISIBLE) {
            SubjectPojo selectedSubject = null;
            if (spinner_nav_sub != null && spinner_nav_sub.getAdapter() != null && (spinner_nav_sub.getSelectedItemPosition() - spinner_nav_sub.getAdapter().getCount() < 1)) {
                selectedSubject = (SubjectPojo) spinner_nav_sub.getSelectedItem();
            }
            ContentMetaInfo contentMetaInfo = new ContentMetaInfo();
            contentMetaInfo.setTopic(et_topic.getText().toString());
            contentMetaInfo.setSubtopic(et_sub_topic.getText().toString());
            contentMetaInfo.setTypeOfMaterial(et_type_study.getText().toString());
            contentMetaInfo.setDesc(et_der.getText().toString());
            if (selectedSubject != null) {
                contentMetaInfo.setSubject(selectedSubject.get_id());
                contentMetaInfo.setSubjectName(selectedSubject.getName());
            }
            contentMetaInfoList.add(contentMetaInfo);
        }
        // No field is checked for emptiness before a file upload, so empty strings are sent as
        // they are.
        uploadFiles();
    }

    /**
     * Called from the overwrite prompt. It sets the flag first so the repeated request carries
     * "true" in its duplicateFileUpload part.
     */
    private void confirmedToUpload(EditText et_topic, EditText et_sub_topic, EditText et_type_study, EditText et_der, Spinner spinner_nav_sub) {
        duplicateFileUpload = true;
        uploadFile(et_topic, et_sub_topic, et_type_study, et_der, spinner_nav_sub);
    }

    /**
     * Asks before leaving the screen. Yes finishes the activity, and nothing is removed on the
     * server.
     */
    public void deleteRows() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(FileUploadStudyMaterialActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            // On versions below Lollipop the prompt uses the app's MyAlertDialogStyle instead of
            // the Material alert theme.
            builder = new AlertDialog.Builder(FileUploadStudyMaterialActivity.this, R.style.MyAlertDialogStyle);
        }
        builder.setMessage("Are you sure to remove ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FileUploadStudyMaterialActivity.this.finish();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // As in the other prompts, the buttons exist only after show(), so recolouring must come
        // after it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, paired with the save in onPause.
        Constant.restoreInstanceState(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.saveInstanceState(this);
    }

    /**
     * Progress and result events from FileUploader. currentpercent is for the file being sent,
     * totalpercent covers all bytes counted by the uploader, and filenumber is 1-based.
     */
    public interface FileUploaderCallback {
        void onError();

        void onFinish(String responses);

        void onProgressUpdate(int currentpercent, int totalpercent, int filenumber);
    }

    /**
     * A new FileUploader is made on each call, so its byte totals start at zero for every attempt,
     * retries included.
     */
    public void uploadFiles() {
        // Shows the horizontal dialog at "Preparing..." until the first chunk's progress arrives.
        showProgress("Preparing...");
        FileUploader fileUploader = new FileUploader();
        fileUploader.uploadFiles(selectedFile, new FileUploaderCallback() {
            @Override
            public void onError() {
                hideProgress();
            }

            @Override
            public void onFinish(String responses) {
                // Any HTTP reply, success or error, closes the progress dialog before uploadDoc's
                // own reply handling runs.
                hideProgress();
                if (responses != null) {
                    Log.e("RESPONSE ", responses);
                }
            }

            @Override
            public void onProgressUpdate(int currentpercent, int totalpercent, int filenumber) {
                // Only the overall percent moves the bar. Title and message are replaced by
                // "Uploading..." and an empty string.
                updateProgress(totalpercent, "Uploading...", "");
                Log.e("Progress Status", currentpercent + " " + totalpercent + " " + filenumber);
            }
        });
    }

    /**
     * Builds the multipart request for the selected file and streams it, sending progress back
     * through fileUploaderCallback on the main thread.
     */
    public class FileUploader {
        private File file;
        private String uploadURL = "";
        /**
         * totalFileLength grows by each file passed to uploadFiles. totalFileUploaded is added to
         * the chunk count in the overall percent; the code here leaves it at zero, so for one file
         * both percents are equal.
         */
        private long totalFileLength = 0, totalFileUploaded = 0;
        public FileUploaderCallback fileUploaderCallback = null;
        public int uploadIndex = 0;

        /**
         * The callback and the length must be stored before uploadDoc starts, because progress and
         * results use both.
         */
        public void uploadFiles(final File file, final FileUploaderCallback progress_status) {
            FileUploader.this.file = file;
            fileUploaderCallback = progress_status;
            totalFileLength += file.length();
            uploadDoc();
        }

        private void uploadDoc() {
            PRRequestBody requestFile = new PRRequestBody(selectedFile);
            // The name sent is the edited base name plus the original extension. For
            // "report.final.pdf", the base "report.final" has length 12 and substring(12) is
            // ".pdf", so an edit to "notes" uploads "notes.pdf".
            MultipartBody.Part fileData = MultipartBody.Part.createFormData("fileData", et_file_name.getText().toString() + selectedFile.getName().substring(selectedFile.getName().replaceFirst("\\.[^.]*$", "").length()), requestFile);
            RequestBody ownerId = RequestBody.create(MediaType.parse("text/plain"), Constant.selUserPojo.get_id());
            RequestBody ownerRoleId = RequestBody.create(MediaType.parse("text/plain"), Constant.selUserPojo.getRoleid());
            RequestBody instId = RequestBody.create(MediaType.parse("text/plain"), Constant.selUserPojo.getInst_id());
            RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), et_file_name.getText().toString() + selectedFile.getName().substring(selectedFile.getName().replaceFirst("\\.[^.]*$", "").length()));
            // The same parent-path rule as for links: the folder's absPath when a folder is known,
            // otherwise "/".
            RequestBody absPath = fileDetailView != null && fileDetailView.getFolderPojo() != null ? RequestBody.create(MediaType.parse("text/plain"), fileDetailView.getFolderPojo().getAbsPath()) : RequestBody.create(MediaType.parse("text/plain"), "/");
            RequestBody fileContentType = RequestBody.create(MediaType.parse("text/plain"), CommonUtil.getMimeType(selectedFile.getAbsolutePath()));
            Map<String, RequestBody> metaInfoParts = new HashMap<>();
            // Each row's field is sent as its own text part keyed by index, and null fields are
            // skipped. Text from the form is never null, so mostly a missing subject drops out.
            // Two rows with only the first having a subject give keys up to [1][desc] and only
            // [0][subject].
            for (int i = 0; i < contentMetaInfoList.size(); i++) {
                if(contentMetaInfoList.get(i).getTopic()!=null)
                {
                    RequestBody val = RequestBody.create(MediaType.parse("text/plain"), contentMetaInfoList.get(i).getTopic());
                    metaInfoParts.put("contentMetaInfoList[" + i + "][topic]", val);
                }
                if(contentMetaInfoList.get(i).getSubtopic()!=null)
                {
                    RequestBody val = RequestBody.create(MediaType.parse("text/plain"), contentMetaInfoList.get(i).getSubtopic());
                    metaInfoParts.put("contentMetaInfoList[" + i + "][subtopic]", val);
                }
                if(contentMetaInfoList.get(i).getTypeOfMaterial()!=null)
                {
                    RequestBody val = RequestBody.create(MediaType.parse("text/plain"), contentMetaInfoList.get(i).getTypeOfMaterial());
                    // The material type travels under the key typeOfStudyMaterial, not the
                    // ContentMetaInfo property name.
                    metaInfoParts.put("contentMetaInfoList[" + i + "][typeOfStudyMaterial]", val);
                }
                if(contentMetaInfoList.get(i).getDesc()!=null)
                {
                    RequestBody val = RequestBody.create(MediaType.parse("text/plain"), contentMetaInfoList.get(i).getDesc());
                    metaInfoParts.put("contentMetaInfoList[" + i + "][desc]", val);
                }
                // subjectName is not sent with file uploads; only the subject id is.
                if(contentMetaInfoList.get(i).getSubject()!=null)
                {
                    RequestBody val = RequestBody.create(MediaType.parse("text/plain"), contentMetaInfoList.get(i).getSubject());
                    metaInfoParts.put("contentMetaInfoList[" + i + "][subject]", val);
                }
            }
            // The row count is sent separately, e.g. "2", next to the indexed parts.
            RequestBody contentMetaInfoListLength = RequestBody.create(MediaType.parse("text/plain"), contentMetaInfoList.size() + "");
            // Boolean concatenation gives the text "true" or "false".
            RequestBody duplicateFileUploadRequest = RequestBody.create(MediaType.parse("text/plain"), duplicateFileUpload + "");

            Call<RequestBase> call = RestApi.instituteApi.studyFileUpload(Constant.getAuth(), Constant.selUserPojo.getLoginId(), fileData, ownerId, instId, ownerRoleId, fileName, fileContentType, contentMetaInfoListLength, absPath, null, null, duplicateFileUploadRequest, metaInfoParts);
            call.enqueue(new Callback<RequestBase>() {
                @Override
                public void onResponse(final Call<RequestBase> call, final Response<RequestBase> response) {
                    Log.d("OXL :", response.message());
                    fileUploaderCallback.onFinish(response.message());
                    // Success shows a toast, refreshes the file list through Constant and closes
                    // the screen.
                    if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                        Toast.makeText(FileUploadStudyMaterialActivity.this, "File Upload successfully", Toast.LENGTH_SHORT).show();
                        Constant.getInstituteWiseFilesFromServer(FileUploadStudyMaterialActivity.this);
                        FileUploadStudyMaterialActivity.this.finish();
                    } else if (response.body() != null && Constant.SUCCESS_FAIL.REQUEST_FAILED.toString().equalsIgnoreCase(response.body().getErrorCode())) {
                        Toast.makeText(FileUploadStudyMaterialActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                    } else if (response.body() != null && !response.body().getStatus() && "FILE_ALREADY_EXISTS".equalsIgnoreCase(response.body().getErrorCode())) {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(FileUploadStudyMaterialActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(FileUploadStudyMaterialActivity.this);
                        }
                        builder.setMessage("Are you sure to override the file " + et_file_name.getText().toString() + selectedFile.getName().substring(selectedFile.getName().replaceFirst("\\.[^.]*$", "").length()) + "?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // These are the activity's own fields, which confirmedToUpload
                                // passes back into uploadFile for the repeated attempt.
                                confirmedToUpload(et_topic, et_sub_topic, et_type_study, et_der, spinner_nav_sub1);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FileUploadStudyMaterialActivity.this.finish();
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else if (response.body() != null) {
                        Toast.makeText(FileUploadStudyMaterialActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(final Call<RequestBase> call, final Throwable t) {
                    Log.e("OXL : ", "Failure:" + t.getMessage());
                    // A network failure only closes the progress dialog; no message is shown.
                    fileUploaderCallback.onError();
                }
            });
        }

        /**
         * Turns byte counts into percents on the main thread. For a 5000-byte file the three
         * chunks give 40, 81 and 100, because integer division rounds 40.96 and 81.92 down.
         */
        private class ProgressUpdater implements Runnable {
            private long mUploaded;
            private long mTotal;

            public ProgressUpdater(long uploaded, long total) {
                mUploaded = uploaded;
                mTotal = total;
            }

            @Override
            public void run() {
                // Multiplying before dividing keeps the percent exact to the unit. An empty file
                // reaches end of stream on the first read, so no updater is posted and this never
                // sees a zero total.
                int currentpercent = (int) (mUploaded * 100 / mTotal);
                int totalpercent = 0;
                // The guard keeps the overall percent at 0 when no length has been recorded.
                if (totalFileLength > 0)
                    totalpercent = (int) (((totalFileUploaded + mUploaded) * 100) / totalFileLength);
                // uploadIndex stays 0 here, so the file number reported is 1.
                fileUploaderCallback.onProgressUpdate(currentpercent, totalpercent, uploadIndex + 1);
            }
        }

        /**
         * Request body that streams the file from disk instead of loading it whole, reporting
         * progress as bytes are written.
         */
        public class PRRequestBody extends RequestBody {
            private File mFile;
            private static final int DEFAULT_BUFFER_SIZE = 2048;

            public PRRequestBody(final File file) {
                mFile = file;
            }

            @Override
            public MediaType contentType() {
                return MediaType.parse("multipart/form-data");
            }

            @Override
            public long contentLength() throws IOException {
                // Giving the exact size lets OkHttp send a Content-Length for this part.
                return mFile.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The length is read once before streaming, so every percent for this write uses
                // the same total.
                long fileLength = mFile.length();
                byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                FileInputStream in = new FileInputStream(mFile);
                long uploaded = 0;
                try {
                    int read;
                    // writeTo runs on OkHttp's worker thread, so progress is posted to the main
                    // looper, where the dialog may be touched.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Reads up to 2048 bytes at a time. Progress for a chunk is posted just before
                    // that chunk is written to the sink.
                    while ((read = in.read(buffer)) != -1) {
                        uploaded += read;
                        // update progress on UI thread
                        handler.post(new ProgressUpdater(uploaded, fileLength));
                        sink.write(buffer, 0, read);
                    }
                } finally {
                    // The stream is closed even when a read or write throws, and the exception
                    // still reaches OkHttp.
                    in.close();
                }

            }
        }
    }

    /**
     * Relies on showProgress having set the maximum to 100, so val is read as a percent.
     */
    public void updateProgress(int val, String title, String msg) {
        pDialog.setTitle(title);
        pDialog.setMessage(msg);
        pDialog.setProgress(val);
    }

    /**
     * Resets the dialog to an uncancellable horizontal bar with a maximum of 100. Any exception
     * from these calls is caught and dropped, so uploadFiles goes on to start the upload anyway.
     */
    public void showProgress(final String str) {
        try {
            pDialog.setCancelable(false);
            pDialog.setTitle("Please wait");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMax(100);
            pDialog.setMessage(str);
            // Closing and reopening makes the new title, style and message take effect even if the
            // dialog was already up from an earlier attempt.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            pDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call when the dialog is not showing, and any exception from dismiss is dropped.
     */
    public void hideProgress() {
        try {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
