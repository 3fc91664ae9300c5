/*
 * Feeds a dashboard RecyclerView with at most five rows for folders, PDF notes, videos, web links,
 * quizzes and institutes, and opens whatever the user taps. The constructor wraps each
 * FileDetailView in a LineItem. getItemViewType picks a card holder for files and quizzes in grid
 * mode and a list holder otherwise. onBindViewHolder sets the icon, type label and name, and
 * stores the model in the image view's tag. The click listeners read that tag back, copy it into
 * the shared fileDetailView field and branch by type: PDFs open locally or are downloaded with
 * this adapter as the DownloadedFileListener, videos and Vimeo links go through Retrofit calls
 * before a player starts, and quizzes, directories and institutes hand off to other screens.
 */
package com.telverio.renraria.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.activity.CustomPDFTronActivity;
import com.telverio.renraria.app.activity.ExamInfoActivityNew;
import com.telverio.renraria.app.activity.MainActivity;
import com.telverio.renraria.app.activity.VimeoPlayerActivity;
import com.telverio.renraria.app.activity.YoutubePlayerActivity;
import com.telverio.renraria.app.bottomsheet.ContentInfoBottomSheetFragment;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.endpoint.RestClient;
import com.telverio.renraria.app.endpoint.api.VimeoApi;
import com.telverio.renraria.app.fragment.tab.DashBoardTab;
import com.telverio.renraria.app.fragment.tab.LatestFileTab;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.model.VimeoClientDetailsModel;
import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.app.util.CoreEnum;
import com.telverio.renraria.app.util.DownloadedFileListener;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.FilePojo;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.veer.exvidplayer.VideoPlayer.ExVidPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter and download listener in one object: passing this to Constant.downloadFile routes the
 * outcome back to openDownloadedFile or downloadFailed. mContext is cast to Activity when opening
 * files and launching custom tabs, so those paths need an Activity context.
 */
public class DashBoardFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadedFileListener {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_LIST_ITEM = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_CARD_ITEM = 2;
    /**
     * The list given to the constructor. Rows are read from mItems, which is built from this list
     * once, so items added here later do not appear as rows.
     */
    public List<FileDetailView> fileModels;
    /**
     * Model of the row tapped last. Each click listener writes it before branching, and
     * getVimeoClientDetails and openDownloadedFile read it later from asynchronous callbacks, so
     * it must be set before those callbacks run.
     */
    public FileDetailView fileDetailView;
    /**
     * Set to BASE_PATH + "SELF" + restabspath whenever a tap starts a PDF download.
     */
    public String filePathG;
    private Context mContext;
    /**
     * One LineItem per model, in the same order as fileModels, so an adapter position indexes both
     * lists alike.
     */
    private ArrayList<LineItem> mItems;
    private boolean isMoveActivity;
    private ContentInfoBottomSheetFragment bottomSheetDialogFragment;
    /**
     * Request handed on to DashBoardTab.getFileDetailList when a directory row is tapped.
     */
    private RequestBase requestBase;

    /**
     * Builds mItems by wrapping each model, in order, as a non-header LineItem with sectionManager
     * -1 and sectionFirstPosition 0. A null fileModels list throws a NullPointerException at the
     * size() call.
     */
    public DashBoardFileAdapter(List<FileDetailView> fileModels, int headermode, Context mContext, boolean isMoveActivity, RequestBase objResponse) {
        this.mContext = mContext;
        this.isMoveActivity = isMoveActivity;
        this.fileModels = fileModels;
        this.requestBase = objResponse;
        mItems = new ArrayList<LineItem>();
        for (int i = 0; i < fileModels.size(); i++) {
            mItems.add(new LineItem(fileModels.get(i), false, -1, 0));
        }
    }

    /**
     * Both accepted view types inflate the same item_dash_board_file layout; they differ only in
     * holder class, which decides how the row is bound and what a tap does. Any other view type
     * throws, and getItemViewType returns only the two handled here.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_LIST_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_board_file, parent, false);
            return new VFolderHolder(view);
        } else if (viewType == VIEW_TYPE_CARD_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_board_file, parent, false);
            return new VFileCardHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType
                    + " + make sure your using types correctly"
            );
        }
    }

    /**
     * Chooses the icon and type label from the model, then stores the model as the image view's
     * tag, which is how the holders' click listeners find their item. List holders have branches
     * for folders, files, institutes and quizzes; card holders, created only for files and
     * quizzes, have file and quiz branches.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LineItem item = mItems.get(position);
        // We reference the View from the ViewHolder.
        View view = holder.itemView;

        // List rows are tested in order: folder, file with a content type, institute, quiz. An
        // item matching none of these gets the PDF icon and the Notes label.
        if (holder instanceof VFolderHolder) {
            // Folders show their cover photo when one is set and otherwise an orange-tinted folder
            // icon.
            if (mItems.get(position).model.getFolderPojo() != null) {
                Drawable defaultBgDrawable = mContext.getResources().getDrawable(R.drawable.ic_folder_black_24dp);
                // mutate() gives this drawable its own state, so the orange filter does not change
                // other users of the same folder drawable resource.
                defaultBgDrawable.mutate().setColorFilter(mContext.getResources().getColor(R.color.orange500), PorterDuff.Mode.SRC_IN);
                String downloadableImageUrl = null;
                // The cover URL is SERVICE_URL1 + "/pub/rest/pubrest/" + institute id +
                // "/public/binary/" + cover photo id. For example, institute 7 with cover c1 gives
                // SERVICE_URL1/pub/rest/pubrest/7/public/binary/c1. With no cover photo the url
                // stays null, and Picasso shows the placeholder instead.
                if (mItems.get(position).model.getFolderPojo().getCoverPhoto() != null) {
                    downloadableImageUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFolderPojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFolderPojo().getCoverPhoto();
                }
                Picasso.get()
                        .load(downloadableImageUrl)
                        .error(defaultBgDrawable)
                        .placeholder(defaultBgDrawable)
                        .into(((VFolderHolder) holder).iv_Exam);
                ((VFolderHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                ((VFolderHolder) holder).tv_Type.setText("Folder");
            } else if (mItems.get(position).model.getFilePojo() != null && mItems.get(position).model.getFilePojo().getFileContentType() != null) {
                // Content types are tested in order: an exact application/pdf match ignoring case,
                // then a case-sensitive video/ prefix, then a link prefix after lowercasing. PDF
                // and video rows both get the Notes label.
                if (mItems.get(position).model.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                    String downloadableImageUrl = null;
                    if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null) {
                        downloadableImageUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();
                    }
                    Picasso.get()
                            .load(downloadableImageUrl)
                            .error(R.drawable.ic_pdf_icon)
                            .placeholder(R.drawable.ic_pdf_icon)
                            .into(((VFolderHolder) holder).iv_Exam);
                    ((VFolderHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                    ((VFolderHolder) holder).tv_Type.setText("Notes");
                } else if (mItems.get(position).model.getFilePojo().getFileContentType().startsWith("video/")) {
                    String downloadableImageUrl = null;
                    if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null) {
                        downloadableImageUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();
                    }
                    Picasso.get()
                            .load(downloadableImageUrl)
                            .error(R.drawable.ic_video_icon)
                            .placeholder(R.drawable.ic_video_icon)
                            .into(((VFolderHolder) holder).iv_Exam);
                    ((VFolderHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                    ((VFolderHolder) holder).tv_Type.setText("Notes");
                } else if (mItems.get(position).model.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {
                    // Link rows skip the cover photo lookup; the weblink icon serves as both
                    // placeholder and error image.
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_weblink_icon))
                            .error(R.drawable.ic_weblink_icon)
                            .placeholder(R.drawable.ic_weblink_icon)
                            .into(((VFolderHolder) holder).iv_Exam);
                    ((VFolderHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                    ((VFolderHolder) holder).tv_Type.setText("Link");
                }
            } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.INSTITUTE.toString())) {
                // Institute rows have no file pojo and use a fixed icon with the Institute label.
                Picasso.get()
                        .load(String.valueOf(R.drawable.ic_institute_icon))
                        .error(R.drawable.ic_institute_icon)
                        .placeholder(R.drawable.ic_institute_icon)
                        .into(((VFolderHolder) holder).iv_Exam);
                ((VFolderHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                ((VFolderHolder) holder).tv_Type.setText("Institute");
            } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.toString())) {
                // The quiz icon depends on the exam type: PROFESSIONAL, SUBJECTIVE and BASIC each
                // have their own icon. The type label is not set in these branches.
                if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_professional_exam_icon))
                            .error(R.drawable.ic_professional_exam_icon)
                            .placeholder(R.drawable.ic_professional_exam_icon)
                            .into(((VFolderHolder) holder).iv_Exam);

                } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_subjective_exam_icon))
                            .error(R.drawable.ic_subjective_exam_icon)
                            .placeholder(R.drawable.ic_subjective_exam_icon)
                            .into(((VFolderHolder) holder).iv_Exam);
                } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_eomr_icon))
                            .error(R.drawable.ic_eomr_icon)
                            .placeholder(R.drawable.ic_eomr_icon)
                            .into(((VFolderHolder) holder).iv_Exam);
                }
            } else {
                ((VFolderHolder) holder).iv_Exam.setImageResource(R.drawable.ic_pdf_icon);
                ((VFolderHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                ((VFolderHolder) holder).tv_Type.setText("Notes");
            }
            ((VFolderHolder) holder).iv_Exam.setTag(mItems.get(position).model);
            ((VFolderHolder) holder).tv_FileName.setText(mItems.get(position).model.getTvcname());
        } else {
            // Card rows repeat the PDF, video and link icon choices of list rows. A card is never
            // created for folders or institutes, because getItemViewType returns the card type
            // only for FILE and QUIZ items.
            if (mItems.get(position).model.getFilePojo() != null && mItems.get(position).model.getFilePojo().getFileContentType() != null) {
                if (mItems.get(position).model.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                    String downloadableImageUrl = null;
                    if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null) {
                        downloadableImageUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();
                    }
                    Picasso.get()
                            .load(downloadableImageUrl)
                            .error(R.drawable.ic_pdf_icon)
                            .placeholder(R.drawable.ic_pdf_icon)
                            .into(((VFileCardHolder) holder).iv_Exam);
                    ((VFileCardHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                    ((VFileCardHolder) holder).tv_Type.setText("Notes");
                } else if (mItems.get(position).model.getFilePojo().getFileContentType().startsWith("video/")) {
                    String downloadableImageUrl = null;
                    if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null) {
                        downloadableImageUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();
                    }
                    Picasso.get()
                            .load(downloadableImageUrl)
                            .error(R.drawable.ic_video_icon)
                            .placeholder(R.drawable.ic_video_icon)
                            .into(((VFileCardHolder) holder).iv_Exam);
                    ((VFileCardHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                    ((VFileCardHolder) holder).tv_Type.setText("Notes");
                } else if (mItems.get(position).model.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {
                    Picasso.get()
                            .load(R.drawable.ic_weblink_icon)
                            .error(R.drawable.ic_weblink_icon)
                            .placeholder(R.drawable.ic_weblink_icon)
                            .into(((VFileCardHolder) holder).iv_Exam);
                    ((VFileCardHolder) holder).tv_Type.setVisibility(View.VISIBLE);
                    ((VFileCardHolder) holder).tv_Type.setText("Link");
                }
            } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.toString())) {
                // Quiz cards pick the same per-exam-type icons as quiz list rows.
                if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_professional_exam_icon))
                            .error(R.drawable.ic_professional_exam_icon)
                            .placeholder(R.drawable.ic_professional_exam_icon)
                            .into(((VFileCardHolder) holder).iv_Exam);

                } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_subjective_exam_icon))
                            .error(R.drawable.ic_subjective_exam_icon)
                            .placeholder(R.drawable.ic_subjective_exam_icon)
                            .into(((VFileCardHolder) holder).iv_Exam);
                } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                    Picasso.get()
                            .load(String.valueOf(R.drawable.ic_eomr_icon))
                            .error(R.drawable.ic_eomr_icon)
                            .placeholder(R.drawable.ic_eomr_icon)
                            .into(((VFileCardHolder) holder).iv_Exam);
                }
            }
            ((VFileCardHolder) holder).iv_Exam.setTag(mItems.get(position).model);
            ((VFileCardHolder) holder).tv_FileName.setText(mItems.get(position).model.getTvcname());
        }
    }

    /**
     * Checks for the file at BASE_PATH + folderType + "/" + restabspath, the same location the PDF
     * click handlers test before they decide to download.
     */
    private boolean isFileExist(FileDetailView f) {
        String path = Constant.BASE_PATH + Constant.folderType.toString() + "/" + f.getRestabspath();
        File file = new File(path);
        return file.exists();
    }

    /**
     * Returns CARD_ITEM only when the position is in range, the item is not a DIRECTORY,
     * MainActivity.isGrid is set, and the type is FILE or QUIZ; every other case is a list row.
     * For example, in grid mode a QUIZ becomes a card while an INSTITUTE or DIRECTORY stays a list
     * row, and with isGrid off every item is a list row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems.size() > position && !(mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.DIRECTORY.toString()))) {
            if (MainActivity.isGrid) {
                if (MainActivity.isGrid && (mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FILE.toString()) || mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.toString()))) {
                    return VIEW_TYPE_CARD_ITEM;
                }
            }
        } else {
            return VIEW_TYPE_LIST_ITEM;
        }
        return VIEW_TYPE_LIST_ITEM;
    }

    /**
     * Caps the visible rows at five. With eight items only positions 0 to 4 are bound; with three
     * items all three are.
     */
    @Override
    public int getItemCount() {
        if (mItems.size() > 5)
            return 5;
        return mItems.size();
    }

    /**
     * Card row holder. Its click listener reads the model from iv_Exam's tag, set in
     * onBindViewHolder, and handles files and quizzes. Any other item that has no file content
     * type and is not a quiz gets a "File not supported" toast.
     */
    public class VFileCardHolder extends RecyclerView.ViewHolder {
        private ImageView iv_Exam;
        private TextView tv_FileName;
        private TextView tv_Type;
        private TextView tv_ExpiryDateTime;
        private LinearLayout ll_Main;

        public VFileCardHolder(final View itemLayoutView) {
            super(itemLayoutView);
            iv_Exam = itemLayoutView.findViewById(R.id.iv_Exam);
            tv_FileName = itemLayoutView.findViewById(R.id.tv_FileName);
            tv_Type = itemLayoutView.findViewById(R.id.tv_Type);
            tv_ExpiryDateTime = itemLayoutView.findViewById(R.id.tv_ExpiryDateTime);
            ll_Main = itemLayoutView.findViewById(R.id.ll_Main);

            ll_Main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the FileDetailView stored by the most recent bind of this
                    // holder, so a recycled card always acts on the item it currently shows.
                    FileDetailView fileDetailView = (FileDetailView) iv_Exam.getTag();
                    // The download and Vimeo callbacks read the adapter's current item
                    DashBoardFileAdapter.this.fileDetailView = fileDetailView;
                    // A file content type takes priority over tvcftype: an item that has both a
                    // file content type and the QUIZ type is handled as a file.
                    if (fileDetailView.getFilePojo() != null && fileDetailView.getFilePojo().getFileContentType() != null) {
                        if (fileDetailView.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                            // Existence is checked under BASE_PATH + folderType, with a .docx name
                            // swapped for .pdf. openDownloadedFile renames downloaded .docx files
                            // to .pdf, so the swap lets this check find them.
                            String path = Constant.BASE_PATH + Constant.folderType.toString() + "/" + fileDetailView.getRestabspath();
                            if (path.contains("docx")) {
                                path = path.replace(".docx", ".pdf");
                            }
                            File file = new File(path);
                            // If the file is missing, a FilePojo carrying the id, path and parent
                            // path goes to Constant.downloadFile for the SELF folder, with this
                            // adapter as listener; openDownloadedFile or downloadFailed follows.
                            if (!file.exists()) {
                                FilePojo fPojo = new FilePojo();
                                fPojo.set_id(fileDetailView.get_id());
                                fPojo.setAbsPath(fileDetailView.getRestabspath());
                                fPojo.setAbsParentPath(fileDetailView.getParentpath());
                                Constant.downloadFile(fPojo, Constant.ENUM_FOLDER_TYPE.SELF, DashBoardFileAdapter.this, mContext);
                                filePathG = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
                            } else {
                                // The open path is BASE_PATH + "SELF" + restabspath with .docx
                                // replaced. For example, restabspath /notes/ch1.docx gives
                                // BASE_PATH + "SELF/notes/ch1.pdf".
                                String filePath = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
                                if (filePath.contains(".docx")) {
                                    filePath = filePath.replace(".docx", ".pdf");
                                }
                                // The password from CommonUtil.getPdfPassword is passed to
                                // CustomPDFTronActivity together with the display name and the
                                // path.
                                File pdfFile = Constant.openFile(filePath, "File not exist.", (Activity) mContext);
                                String passward = CommonUtil.getPdfPassword(pdfFile);
                                Intent intent = new Intent(mContext, CustomPDFTronActivity.class);
                                intent.putExtra("name", fileDetailView.getTvcname());
                                intent.putExtra("filePath", filePath);
                                intent.putExtra("passward", passward);
                                mContext.startActivity(intent);
                            }
                        } else if (fileDetailView.getFilePojo().getFileContentType().startsWith("video/")) {
                            // Videos are not opened from a local path; getVideoAndPlay asks the
                            // server for the file's details first.
                            getVideoAndPlay(fileDetailView.getFilePojo().get_id());
                        } else if (fileDetailView.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {
                            // Links are routed as Vimeo when the item is flagged as Vimeo and has
                            // a Vimeo id. Otherwise they go to YouTube when the link mentions
                            // youtube.com or youtu.be, and to a custom tab in every other case.
                            if (fileDetailView.getFilePojo().getIsVimeoLink() && fileDetailView.getFilePojo().getVimeoId() != null) {
                                // getVimeoClientDetails takes no argument; it finds the Vimeo id
                                // through the fileDetailView field set above.
                                getVimeoClientDetails();
                            } else if (fileDetailView.getFilePojo().getLink() != null && !fileDetailView.getFilePojo().getLink().isEmpty() && (fileDetailView.getFilePojo().getLink().contains("youtube.com") || fileDetailView.getFilePojo().getLink().contains("youtu.be"))) {
                                Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
                                intent.putExtra("youtubeLink", fileDetailView.getFilePojo().getLink());
                                // isDownload is added only when the pojo holds a value, so the
                                // player receives no such extra when it is null.
                                if (fileDetailView.getFilePojo().getIsDownload() != null) {
                                    intent.putExtra("isDownload", fileDetailView.getFilePojo().getIsDownload());
                                }
                                mContext.startActivity(intent);
                            } else {
                                if (fileDetailView.getFilePojo().getLink() != null && !fileDetailView.getFilePojo().getLink().startsWith("http://") && !fileDetailView.getFilePojo().getLink().startsWith("https://")) {
                                    fileDetailView.getFilePojo().setLink("http://" + fileDetailView.getFilePojo().getLink());
                                }
                                // Building or launching the custom tab can throw, for instance
                                // when mContext is not an Activity. The failure is shown as a
                                // toast naming the link and is recorded in Crashlytics.
                                try {
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setShowTitle(true);
                                    builder.setToolbarColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, null));
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                                            mContext.getResources(),
                                            R.drawable.abc_ic_ab_back_material));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    customTabsIntent.launchUrl((Activity) mContext, Uri.parse(fileDetailView.getFilePojo().getLink()));
                                } catch (Exception ex) {
                                    Toast.makeText(mContext, "Unable to open: " + fileDetailView.getFilePojo().getLink(), Toast.LENGTH_SHORT).show();
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }
                            }
                        }
                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.name())) {
                        // Quizzes open ExamInfoActivityNew with the exam id and an examType label:
                        // BASIC maps to eOMR, while PROFESSIONAL and SUBJECTIVE keep their own
                        // names. Any other exam type adds no examType extra.
                        Intent intent = new Intent(mContext, ExamInfoActivityNew.class);
                        intent.putExtra("examId", fileDetailView.get_id());
                        if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                            intent.putExtra("examType", "eOMR");
                        } else if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                            intent.putExtra("examType", "Professional");
                        } else if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                            intent.putExtra("examType", "Subjective");
                        }
                        // The quiz pojo travels through DataHolder under the key quizPojo rather
                        // than as an intent extra, so it is stored before the activity starts.
                        DataHolder.setData("quizPojo", fileDetailView.getQuizPojo());
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "File not supported", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * List row holder. Its listener branches on tvcftype for directories, files, quizzes and
     * institutes. After any branch it updates the dashboard back button.
     */
    private class VFolderHolder extends RecyclerView.ViewHolder {
        private ImageView iv_Exam;
        private TextView tv_FileName;
        private TextView tv_Type;
        private TextView tv_ExpiryDateTime;
        private LinearLayout ll_Main;

        public VFolderHolder(final View itemLayoutView) {
            super(itemLayoutView);
            iv_Exam = itemLayoutView.findViewById(R.id.iv_Exam);
            tv_FileName = itemLayoutView.findViewById(R.id.tv_FileName);
            tv_Type = itemLayoutView.findViewById(R.id.tv_Type);
            tv_ExpiryDateTime = itemLayoutView.findViewById(R.id.tv_ExpiryDateTime);
            ll_Main = itemLayoutView.findViewById(R.id.ll_Main);
            ll_Main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Written straight to the field, so the download and Vimeo callbacks see this
                    // item.
                    fileDetailView = (FileDetailView) iv_Exam.getTag();
                    // Directories reload the list through the current fragment, which must be a
                    // DashBoardTab for the cast to hold. The directory's restabspath becomes the
                    // path to load, and requestBase is passed along.
                    if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.DIRECTORY.name())) {
                        ((DashBoardTab) MainActivity.curFragment).getFileDetailList(fileDetailView.getRestabspath(), requestBase);
                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FILE.name())) {
                        // Same file handling as the card holder, except that links open exactly as
                        // given, with no scheme added. A FILE item with no file content type does
                        // nothing here.
                        if (fileDetailView.getFilePojo() != null && fileDetailView.getFilePojo().getFileContentType() != null) {
                            if (fileDetailView.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                                String path = Constant.BASE_PATH + Constant.folderType.toString() + "/" + fileDetailView.getRestabspath();
                                if (path.contains("docx")) {
                                    path = path.replace(".docx", ".pdf");
                                }
                                File file = new File(path);
                                if (!file.exists()) {
                                    FilePojo fPojo = new FilePojo();
                                    fPojo.set_id(fileDetailView.get_id());
                                    fPojo.setAbsPath(fileDetailView.getRestabspath());
                                    fPojo.setAbsParentPath(fileDetailView.getParentpath());
                                    Constant.downloadFile(fPojo, Constant.ENUM_FOLDER_TYPE.SELF, DashBoardFileAdapter.this, mContext);
                                    filePathG = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
                                } else {
                                    String filePath = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
                                    if (filePath.contains(".docx")) {
                                        filePath = filePath.replace(".docx", ".pdf");
                                    }
                                    File pdfFile = Constant.openFile(filePath, "File not exist.", (Activity) mContext);
                                    String passward = CommonUtil.getPdfPassword(pdfFile);
                                    Intent intent = new Intent(mContext, CustomPDFTronActivity.class);
                                    intent.putExtra("name", fileDetailView.getTvcname());
                                    intent.putExtra("filePath", filePath);
                                    intent.putExtra("passward", passward);
                                    mContext.startActivity(intent);
                                }
                            } else if (fileDetailView.getFilePojo().getFileContentType().startsWith("video/")) {
                                getVideoAndPlay(fileDetailView.getFilePojo().get_id());
                            } else if (fileDetailView.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {
                                if (fileDetailView.getFilePojo().getIsVimeoLink() && fileDetailView.getFilePojo().getVimeoId() != null) {
                                    getVimeoClientDetails();
                                } else if (fileDetailView.getFilePojo().getLink() != null && !fileDetailView.getFilePojo().getLink().isEmpty() && (fileDetailView.getFilePojo().getLink().contains("youtube.com") || fileDetailView.getFilePojo().getLink().contains("youtu.be"))) {
                                    Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
                                    intent.putExtra("youtubeLink", fileDetailView.getFilePojo().getLink());
                                    if (fileDetailView.getFilePojo().getIsDownload() != null) {
                                        intent.putExtra("isDownload", fileDetailView.getFilePojo().getIsDownload());
                                    }
                                    mContext.startActivity(intent);
                                } else {
                                    // Any exception from building or launching the custom tab is
                                    // printed and reported to the user as an invalid link.
                                    try {
                                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                        builder.setShowTitle(true);
                                        builder.setToolbarColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, null));
                                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                                                mContext.getResources(),
                                                R.drawable.abc_ic_ab_back_material));
                                        CustomTabsIntent customTabsIntent = builder.build();
                                        customTabsIntent.launchUrl((Activity) mContext, Uri.parse(fileDetailView.getFilePojo().getLink()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(mContext, "Please enter valid link!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.name())) {
                        // Quiz handling matches the card holder: the examType label comes from the
                        // exam type, and the pojo is passed via DataHolder.
                        Intent intent = new Intent(mContext, ExamInfoActivityNew.class);
                        intent.putExtra("examId", fileDetailView.get_id());
                        if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                            intent.putExtra("examType", "eOMR");
                        } else if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                            intent.putExtra("examType", "Professional");
                        } else if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                            intent.putExtra("examType", "Subjective");
                        }
                        DataHolder.setData("quizPojo", fileDetailView.getQuizPojo());
                        mContext.startActivity(intent);
                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.INSTITUTE.name())) {
                        // Institutes switch the app into a shared-institute view. A progress
                        // dialog starts, and the global flag and institute id are set. The current
                        // fragment, cast to LatestFileTab, then shows its directory list for that
                        // id, and the institute's files are requested from the server.
                        Constant.startProgressDialog(mContext);
                        Constant.isInsideSharedInst = true;
                        Constant.sharedInstId = fileDetailView.get_id();
                        ((LatestFileTab) MainActivity.curFragment).showDirectoryList(null, Constant.sharedInstId);
                        Constant.getInstituteWiseFilesFromServer2(mContext, fileDetailView);
                    }
                    // Runs after every branch. When the current fragment is a DashBoardTab, the
                    // back button is shown while pathStack holds more than one entry and hidden
                    // when it holds one or none.
                    if (MainActivity.curFragment != null && MainActivity.curFragment.getClass() != null && MainActivity.curFragment.getClass().getName().equalsIgnoreCase(DashBoardTab.class.getName())) {
                        if (Constant.pathStack.size() > 1) {
                            DashBoardTab.tv_Back.setVisibility(View.VISIBLE);
                        } else
                            DashBoardTab.tv_Back.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Row wrapper around a FileDetailView. The constructor sets the header flag and the two
     * section fields from its arguments and does not assign text. Binding and view type selection
     * read only model.
     */
    private static class LineItem {
        public int sectionManager;
        public int sectionFirstPosition;
        public boolean isHeader;
        public String text;
        public FileDetailView model;

        public LineItem(FileDetailView m, boolean isHeader, int sectionManager, int sectionFirstPosition) {
            this.isHeader = isHeader;
            this.model = m;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
        }
    }

    /**
     * Fetches a video's details by id and plays it. Builds a basic request carrying only the file
     * id, shows a progress dialog, and posts the request to instituteApi.getVideo with the auth
     * value from Constant.getAuth for the selected user's login id. On a response with status true
     * and a file, ExVidPlayerActivity starts with that single video; any other response only
     * closes the dialog.
     */
    public void getVideoAndPlay(String fileId) {
        RequestBase req = CommonUtil.getApiBasicReq();
        FilePojo filePojo = new FilePojo();
        filePojo.set_id(fileId);
        req.setFile(filePojo);
        ProgressDialog progDia = new ProgressDialog(mContext);
        progDia.setMessage("Please Wait...");
        // The dialog is cancellable, but cancelling it does not cancel the call, so the player can
        // still start once the response arrives.
        progDia.setCancelable(true);
        progDia.show();
        // Constant.selUserPojo must be set before a tap reaches here, since its login id is read
        // for both the auth value and the login argument.
        Call<RequestBase> call = RestApi.instituteApi.getVideo(Constant.getAuth(Constant.selUserPojo.getLoginId()), Constant.selUserPojo.getLoginId(), req);
        call.enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                Log.d("OXL :", response.message());
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus()) && response.body().getFile() != null) {
                    Intent intent = new Intent(mContext, ExVidPlayerActivity.class);
                    ArrayList<String> urls = new ArrayList<>();
                    // The upload id from the response is the only entry of urls, with a matching
                    // types list holding "others"; currentIndex 0 selects it.
                    urls.add(response.body().getFile().getUploadId());
                    intent.putStringArrayListExtra("urls", urls);
                    ArrayList<String> urlTypes = new ArrayList<>(Arrays.asList("others"));
                    intent.putStringArrayListExtra("types", urlTypes);
                    intent.putExtra("size", response.body().getFile().getFileSize());
                    intent.putExtra("id", response.body().getFile().get_id());
                    intent.putExtra("currentIndex", 0);
                    // The player also receives the selected user's login id and full name.
                    intent.putExtra("loginId", Constant.selUserPojo.getLoginId());
                    intent.putExtra("fullName", Constant.selUserPojo.getFullname());
                    mContext.startActivity(intent);
                }
                // The dialog is dismissed only when mContext is an Activity that is not finishing,
                // so a closing screen's window is not touched.
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    progDia.dismiss();
                }
            }

            // On a network failure the error is logged and the dialog closed; the user sees no
            // message.
            @Override
            public void onFailure(@Nullable Call<RequestBase> call, Throwable e) {
                Log.e("OXL : ", "Failure:" + e.getMessage());
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    progDia.dismiss();
                }
            }
        });
    }

    /**
     * First of two calls behind a Vimeo tap. It asks the server for the institute's Vimeo client
     * details, then passes the personal access token and the item's Vimeo id to getVimeoVideoLink.
     * The Vimeo id is read from fileDetailView when the response arrives, so it belongs to
     * whichever item was tapped last.
     */
    private void getVimeoClientDetails() {
        ProgressDialog progDia = new ProgressDialog(mContext);
        progDia.setMessage("Please Wait...");
        progDia.setCancelable(true);
        progDia.show();
        RequestBase req = new RequestBase();
        VimeoClientDetailsModel vimeoClientDetailsModel = new VimeoClientDetailsModel();
        // The selected user's inst_id must be a decimal integer string, since it is parsed with
        // Integer.parseInt.
        vimeoClientDetailsModel.setVimeoInstituteId(Integer.parseInt(Constant.selUserPojo.getInst_id()));
        req.setVimeoClntDtls(vimeoClientDetailsModel);
        Call<RequestBase> call = RestApi.instituteApi.getVimeoClientDtls(Constant.getAuth(Constant.selUserPojo.getLoginId()), Constant.selUserPojo.getLoginId(), req);
        call.enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                Log.d("OXL :", response.message());
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus()) && response.body().getVimeoClntDtls() != null) {
                    // getVimeoVideoLink opens its own progress dialog before this one is dismissed
                    // below, so one dialog follows the other.
                    getVimeoVideoLink(fileDetailView.getFilePojo().getVimeoId(), response.body().getVimeoClntDtls().getVimeoPersonalAccessToken());
                }
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    progDia.dismiss();
                }
            }

            @Override
            public void onFailure(@Nullable Call<RequestBase> call, Throwable e) {
                Log.e("OXL : ", "Failure:" + e.getMessage());
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    progDia.dismiss();
                }
            }
        });
    }

    /**
     * Second Vimeo step. It asks the Vimeo API, through RestClient and VimeoApi, for the video's
     * details with a bearer token, then starts VimeoPlayerActivity with the link of the first
     * entry in the response's files array. vimeoId passes through CommonUtil.base64Decode before
     * the call. Any exception while building the request is caught and printed.
     */
    private void getVimeoVideoLink(String vimeoId, String vimeoPersonalAccessToken) {
        try {
            ProgressDialog progDia = new ProgressDialog(mContext);
            progDia.setMessage("Please Wait...");
            progDia.setCancelable(true);
            progDia.show();
            // The value handed to VimeoApi is "bearer " followed by the token; for example, token
            // t1 gives "bearer t1".
            vimeoPersonalAccessToken = "bearer " + vimeoPersonalAccessToken;
            Call<JsonObject> call = RestClient.getClient().create(VimeoApi.class).getVimeoVideoLink(vimeoPersonalAccessToken, CommonUtil.base64Decode(vimeoId));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Closed first, so that a reply with no body or no files array closes it too.
                    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        progDia.dismiss();
                    }
                    // Log response JSON output
                    if (response.body() != null) {
                        Log.d("OXL RES:", response.body().toString());
                        try {
                            // The Gson JsonObject is serialised and re-parsed as an org.json
                            // JSONObject to read files. A body with no files array throws
                            // JSONException, which the catch below handles, and nothing is
                            // launched.
                            JSONArray filesArray = new JSONObject(new Gson().toJson(response.body())).getJSONArray("files");
                            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                                progDia.dismiss();
                            }
                            // An empty files array launches nothing; otherwise only the first
                            // entry is used.
                            if (filesArray != null && filesArray.length() > 0) {
                                JSONObject jsonObject = (JSONObject) filesArray.get(0);
                                Intent intent = new Intent(mContext, VimeoPlayerActivity.class);
                                // getString throws JSONException when the first entry has no link,
                                // and the catch below handles that as well.
                                intent.putExtra("url", jsonObject.getString("link"));
                                intent.putExtra("loginId", Constant.selUserPojo.getLoginId());
                                intent.putExtra("fullName", Constant.selUserPojo.getFullname());
                                mContext.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@Nullable Call<JsonObject> call, Throwable e) {
                    Log.e("OXL : ", "Failure:" + e.getMessage());
                    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        progDia.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * DownloadedFileListener callback for downloads started by the PDF click handlers. It opens
     * BASE_PATH + "SELF" + restabspath of fileDetailView. For a path containing docx, the
     * downloaded file is first renamed to the .pdf name; for example, /notes/ch1.docx becomes
     * /notes/ch1.pdf, which is the name the click handlers open on later taps. The resulting path
     * goes to CustomPDFTronActivity with the PDF password.
     */
    @Override
    public void openDownloadedFile() {
        String path = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
        File pdfFile;
        if (path.contains("docx")) {
            path = path.replace(".docx", ".pdf");
            pdfFile = Constant.openFile(Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath(), "File not exist.", (Activity) mContext);
            pdfFile.renameTo(new File(path));
            // pdfFile is pointed at the .pdf path after the rename, so the password is read from
            // the renamed file.
            pdfFile = new File(path);
        } else {
            pdfFile = Constant.openFile(Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath(), "File not exist.", (Activity) mContext);
        }
        String passward = CommonUtil.getPdfPassword(pdfFile);
        Intent intent = new Intent(mContext, CustomPDFTronActivity.class);
        intent.putExtra("name", fileDetailView.getTvcname());
        // For a path without docx, path is left unchanged and names the same file that was opened.
        intent.putExtra("filePath", path);
        intent.putExtra("passward", passward);
        mContext.startActivity(intent);
    }

    /**
     * Shows a Download failed dialog whose single OK button closes it. Nothing is retried here;
     * the user must tap the row again.
     */
    @Override
    public void downloadFailed(Object object) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle("Download failed");
        mMaterialDialog.setMessage("Please try again later.");
        mMaterialDialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }
}
