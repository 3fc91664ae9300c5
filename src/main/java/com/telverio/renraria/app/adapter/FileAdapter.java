/*
 * Shows a flat list of content entries in a RecyclerView laid out by SuperSLiM. A header row goes
 * before every run of entries that share a tvcftype, and alternate sections get a linear or a grid
 * section manager. Binding picks each row's icon, title weight and extra views from the folder,
 * the file content type or the tvcftype, and MainActivity.isGrid decides whether file and quiz
 * entries use cards or list rows. Row clicks dispatch on the same fields: PDFs open locally or are
 * downloaded first, videos and Vimeo links go through server calls before a player starts, YouTube
 * links open a player activity, other links open a Custom Tab, and quizzes, meetings, directories
 * and institutes open their own screens. The fileDetailView field carries the clicked entry to the
 * steps that run later: openDownloadedFile, called through DownloadedFileListener when
 * Constant.downloadFile finishes, and the Vimeo client-details response.
 */
package com.telverio.renraria.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.activity.CustomPDFTronActivity;
import com.telverio.renraria.app.activity.ExamInfoActivityNew;
import com.telverio.renraria.app.activity.MainActivity;
import com.telverio.renraria.app.activity.MoveActivity;
import com.telverio.renraria.app.activity.VimeoPlayerActivity;
import com.telverio.renraria.app.activity.YoutubePlayerActivity;
import com.telverio.renraria.app.bottomsheet.ContentInfoBottomSheetFragment;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.endpoint.RestClient;
import com.telverio.renraria.app.endpoint.api.VimeoApi;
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
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;
import com.veer.exvidplayer.VideoPlayer.ExVidPlayerActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadedFileListener {

    ColorGenerator generator = ColorGenerator.MATERIAL;
    /**
     * View type codes: getItemViewType returns one of these three, and onCreateViewHolder inflates
     * the matching layout and throws for any other value.
     */
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_LIST_ITEM = 0;
    public static final int VIEW_TYPE_CARD_ITEM = 2;
    /**
     * Used for resources, dialogs and starting activities. Casts elsewhere require it to be a
     * MoveActivity when isMoveActivity is set, and an AppCompatActivity when a bottom sheet is
     * shown.
     */
    private Activity mContext;
    /**
     * Header display flags given by the caller; onBindViewHolder copies them into each header's
     * GridSLM.LayoutParams.headerDisplay, and setHeaderDisplay replaces them.
     */
    private int mHeaderDisplay;
    /**
     * When true, headers that are not overlays span the full width and lose their automatic start
     * and end margins; it stays false until setMarginsFixed is called.
     */
    private boolean mMarginsFixed;
    /**
     * Rows actually shown: one header before each run of equal tvcftype plus one row per model, so
     * its size is fileModels.size() plus the number of runs. getItemCount, getItemViewType and
     * onBindViewHolder all index into it.
     */
    private ArrayList<LineItem> mItems;
    /**
     * Source list the rows are built from; setContentFilter rebuilds mItems from whatever this
     * list holds at call time.
     */
    public List<FileDetailView> fileModels;
    /**
     * Section manager value that selects LinearSLM; any other value selects GridSLM.
     */
    private static final int LINEAR = 0;
    /**
     * Set to the SELF-folder path of the PDF whose download was started last.
     */
    public String filePathG;
    /**
     * Entry from the most recent click that sets it. openDownloadedFile and the Vimeo
     * client-details response read it after their asynchronous step, so it must be set before
     * those calls start.
     */
    public FileDetailView fileDetailView;
    private String fileType;
    /**
     * Recreated on each detail-button click and shown through mContext's support fragment manager.
     */
    private ContentInfoBottomSheetFragment bottomSheetDialogFragment;
    /**
     * When true, mContext is a MoveActivity: detail buttons are hidden and directory clicks go to
     * that activity's fragment instead of MainActivity.curFragment.
     */
    private boolean isMoveActivity;

    /**
     * Consecutive items of the same type form a section; a header row is
     * inserted before each section and the section manager alternates
     * between linear and grid.
     */
    public FileAdapter(List<FileDetailView> fileModels, int headermode, Activity context, boolean isMoveActivity) {
        mContext = context;
        this.isMoveActivity = isMoveActivity;
        this.fileModels = fileModels;
        mHeaderDisplay = headermode;
        mItems = new ArrayList<LineItem>();
        // Type of the section being filled. TextUtils.equals compares null-tolerantly, and a model
        // whose type differs from this value starts a new section.
        String fileType = "";
        // Starts at -1 so the first header increments it to 0 (LINEAR); the % 2 then makes
        // sections alternate 0, 1, 0, 1 between linear and grid.
        int headerCounter = -1;
        // Number of headers added so far, which is how far each later model has been pushed down
        // in mItems.
        int headerCount = 0;
        int pos = 0;
        for (int i = 0; i < fileModels.size(); i++) {
            FileDetailView fileModel = fileModels.get(i);
            String newFileType = fileModel.getTvcftype();
            if (!TextUtils.equals(fileType, newFileType)) {
                headerCounter++;
                headerCounter = headerCounter % 2;
                // Index the new header takes in mItems, stored on every row of the section as
                // sectionFirstPosition. For types FILE, FILE, QUIZ: i=0 gives pos 0; at i=2 one
                // header already exists, so pos is 3. The rows are H(0), FILE, FILE, H(3), QUIZ.
                pos = i + headerCount;
                headerCount++;
                // The header row carries the section's first model, so onBindViewHolder can read
                // its tvcftype for the header title.
                mItems.add(new LineItem(fileModels.get(i), true, headerCounter, pos));
                fileType = newFileType;
            }
            // Each model then gets exactly one item row, including the one that just opened a
            // section, tagged with the current section manager and header index.
            mItems.add(new LineItem(fileModels.get(i), false, headerCounter, pos));
        }
    }

    /**
     * Depending on the view type, differing layouts are inflated for list and
     * grid mode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Each holder looks up its child views once here, and the two row holders also attach
        // their click listeners, so binding only fills data and stores the model as a tag.
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.header_item, parent, false);
            return new VHeaderHolder(v);
        } else if (viewType == VIEW_TYPE_LIST_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_files, parent, false);
            return new VFolderHolder(v);
        } else if (viewType == VIEW_TYPE_CARD_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_card, parent, false);
            return new VFileCardHolder(v);
        } else {
            // getItemViewType returns only the three constants, so this is reached only if a
            // caller passes some other type.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Headers get their section title and header layout parameters; other
     * rows get their icon, title and detail views. Every row then gets the
     * section manager, column width and first position of its section.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 final int position) {

        int sectionManager;
        int sectionFirstPosition;
        // Row picked by adapter position; mItems indices include headers, so the position already
        // counts them.
        final LineItem item = mItems.get(position);

        String newFileType;
        View holderView = viewHolder.itemView;
        // Layout params are rebuilt from the view's current ones on each bind and written back at
        // the end, because a recycled view keeps the params of its previous row.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams
                .from(holderView.getLayoutParams());
        if (item.isHeader) {
            newFileType = mItems.get(position).model.getTvcftype();
            // Header title comes from the section's type: FILE maps to one label, EXAM falls
            // through to QUIZ so both share another, and any other type is shown verbatim.
            switch (newFileType) {
                case "FILE":
                    ((VHeaderHolder) viewHolder).tv_title.setText("STUDY MATERIAL");
                    break;
                case "EXAM":
                case "QUIZ":
                    ((VHeaderHolder) viewHolder).tv_title.setText("PRACTICE TEST");
                    break;
                default:
                    ((VHeaderHolder) viewHolder).tv_title.setText(mItems.get(position).model.getTvcftype());
                    break;
            }
            lp.headerDisplay = mHeaderDisplay;
            // Inline headers always span the row, and with fixed margins every header except an
            // overlay does too. Otherwise the header wraps its text, so a sticky header without
            // fixed margins gets WRAP_CONTENT.
            if (lp.isHeaderInline() || (mMarginsFixed && !lp.isHeaderOverlay())) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Automatic margins let SuperSLiM size header margins itself; they are turned off
            // after setMarginsFixed(true).
            lp.headerEndMarginIsAuto = !mMarginsFixed;
            lp.headerStartMarginIsAuto = !mMarginsFixed;

        } else {
            // Default icon id; the branches below replace it before loading.
            int drawable = R.drawable.ic_pdf_icon;
            if (viewHolder instanceof VFolderHolder) {
                final VFolderHolder holder = (VFolderHolder) viewHolder;


                // Holders are recycled, so visibilities are reset to defaults first and then
                // adjusted by whichever type branch matches.
                holder.iv_playButton1.setVisibility(View.VISIBLE);
                holder.im_button.setVisibility(View.GONE);

                // The detail button is available everywhere except on the move screen.
                if (isMoveActivity)
                    holder.im_button.setVisibility(View.GONE);
                else
                    holder.im_button.setVisibility(View.VISIBLE);


                // Admins see the uploader icon; other users lose both the icon and the uploader
                // name.
                if (CommonUtil.isAdminRole()) {
                    holder.iv_User.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_User.setVisibility(View.GONE);
                    holder.tv_subtilte.setVisibility(View.GONE);

                }
                // Meeting details stay hidden unless the MEETING branch below shows them.
                holder.ll_MeetingDetails.setVisibility(View.GONE);

                // Folders use a black folder drawable tinted orange as placeholder and error
                // image, and the folder's cover photo is loaded over it when one exists.
                if (mItems.get(position).model.getFolderPojo() != null) {
                    drawable = R.drawable.ic_folder_black_24dp;
                    Drawable draw = mContext.getResources().getDrawable(drawable);
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    draw.mutate().setColorFilter(mContext.getResources().getColor(R.color.orange500), PorterDuff.Mode.SRC_IN);
                    String fileUrl = null;
                    if (mItems.get(position).model.getFolderPojo().getCoverPhoto() != null)
                        fileUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFolderPojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFolderPojo().getCoverPhoto();
                    Picasso.get().load(fileUrl)
                            .error(draw)
                            .placeholder(draw)
                            .into(holder.iv_file);
                    holder.iv_playButton1.setVisibility(View.GONE);

                } else if (mItems.get(position).model.getFilePojo() != null && mItems.get(position).model.getFilePojo().getFileContentType() != null) {
                    if (mItems.get(position).model.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                        drawable = R.drawable.ic_pdf_icon;
                        String fileUrl = null;
                        if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null)
                            fileUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();
                        Picasso.get().load(fileUrl)
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_file);
                        holder.iv_playButton1.setVisibility(View.GONE);

                    } else if (mItems.get(position).model.getFilePojo().getFileContentType().startsWith("video/")) {
                        drawable = R.drawable.ic_video_icon;
                        String fileUrl = null;
                        if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null)
                            fileUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();

                        Picasso.get().load(fileUrl)
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_file);
                        holder.iv_playButton1.setVisibility(View.GONE);

                    } else if (mItems.get(position).model.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {
                        drawable = R.drawable.ic_weblink_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(R.drawable.ic_weblink_icon)
                                .placeholder(R.drawable.ic_weblink_icon)
                                .into(holder.iv_file);
                        holder.iv_playButton1.setVisibility(View.GONE);

                    }

                } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.MEETING.toString())) {
                    drawable = R.drawable.ic_meeting_icon;
                    Picasso.get().load(String.valueOf(drawable))
                            .error(drawable)
                            .placeholder(drawable)
                            .into(holder.iv_file);
                    holder.iv_playButton1.setVisibility(View.GONE);
                    holder.im_button.setVisibility(View.GONE);
                    holder.iv_User.setVisibility(View.GONE);
                    holder.ll_MeetingDetails.setVisibility(View.VISIBLE);
                    String dateTime = null;
                    if (mItems.get(position).model.getStart_time() != null) {
                        // The 'Z' is quoted, so it is matched as a literal letter and not read as
                        // a zone. The time is UTC, so it is parsed in UTC and shown in the
                        // device's default zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Display pattern: day, short month name, two-digit year, then 12-hour
                        // time with an AM/PM marker.
                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yy hh:mm a");
                        try {
                            Date startTime = dateFormat.parse(mItems.get(position).model.getStart_time());
                            dateTime = displayFormat.format(startTime);
                        } catch (ParseException e) {
                            // A start time that doesn't match the pattern hides the time view and
                            // is recorded to Crashlytics.
                            holder.tv_MeetingTime.setVisibility(View.GONE);
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        // The label stays plain while the value is wrapped in a bold font tag
                        // colored from gray600; Html.fromHtml turns that markup into styled text.
                        holder.tv_MeetingTime.setText(Html.fromHtml("Meeting Time : " + "<font color='" + mContext.getResources().getColor(R.color.gray600) + "'><b>" + dateTime + "</b></font>"));
                    } else {
                        // Without a start time the row shows NA.
                        holder.tv_MeetingTime.setText("Meeting Time : NA");
                    }

                    // Duration gets a min unit, and the view is hidden when the server sent none.
                    if (mItems.get(position).model.getDuration() != null) {
                        holder.tv_MeetingDuration.setVisibility(View.VISIBLE);
                        holder.tv_MeetingDuration.setText(Html.fromHtml("Meeting Duration : " + "<font color='" + mContext.getResources().getColor(R.color.gray600) + "'><b>" + mItems.get(position).model.getDuration() + " min</b></font>"));
                    } else {
                        holder.tv_MeetingDuration.setVisibility(View.GONE);
                    }

                } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.INSTITUTE.toString())) {
                    drawable = R.drawable.ic_institute_icon;
                    Picasso.get().load(String.valueOf(drawable))
                            .error(drawable)
                            .placeholder(drawable)
                            .into(holder.iv_file);
                    holder.iv_playButton1.setVisibility(View.GONE);

                } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FEATURED.toString())) {
                    drawable = R.drawable.ic_featured;
                    Picasso.get().load(String.valueOf(drawable))
                            .error(drawable)
                            .placeholder(drawable)
                            .into(holder.iv_file);
                    holder.iv_User.setVisibility(View.GONE);
                    holder.iv_playButton1.setVisibility(View.GONE);
                } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.toString())) {
                    if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                        drawable = R.drawable.ic_professional_exam_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_file);
                        holder.iv_playButton1.setVisibility(View.GONE);

                    } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                        drawable = R.drawable.ic_subjective_exam_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_file);
                        holder.iv_playButton1.setVisibility(View.GONE);

                    } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                        drawable = R.drawable.ic_eomr_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_file);
                        holder.iv_playButton1.setVisibility(View.GONE);

                    }


                } else {
                    holder.iv_file.setImageResource(R.drawable.ic_pdf_icon);
                    holder.iv_playButton1.setVisibility(View.GONE);

                }

                // The model is stored as the detail button's tag. Both the row click and the
                // detail click read it back from there, which keeps a recycled holder pointing at
                // its current row.
                holder.im_button.setTag(mItems.get(position).model);
                holder.tv_title.setText(mItems.get(position).model.getTvcname());
                holder.tv_subtilte.setText(mItems.get(position).model.getTvcuploadedby());


                // A bold title marks an entry with no local copy at the folderType path that
                // isFileExist checks; once the file is there the title turns normal.
                if (!isFileExist(mItems.get(position).model)) {
                    holder.tv_title.setTypeface(null, Typeface.BOLD);
                } else {
                    holder.tv_title.setTypeface(null, Typeface.NORMAL);
                }


                // The uploader block is hidden in grid mode and for meetings, which show their own
                // details instead.
                if (MainActivity.isGrid || mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.MEETING.toString())) {
                    holder.ll_userdetail.setVisibility(View.GONE);

                } else {
                    holder.ll_userdetail.setVisibility(View.VISIBLE);


                }
            } else {
                // Card rows exist only for FILE and QUIZ entries in grid mode (see
                // getItemViewType), so this branch has no folder, meeting or institute cases.
                final VFileCardHolder holder = (VFileCardHolder) viewHolder;

                holder.iv_playButton.setVisibility(View.GONE);
                // Same MIME-type choice as the list branch, drawn into the card's iv_pdf_folder
                // image.
                if (mItems.get(position).model.getFilePojo() != null && mItems.get(position).model.getFilePojo().getFileContentType() != null) {
                    if (mItems.get(position).model.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                        drawable = R.drawable.ic_pdf_icon;
                        String fileUrl = null;
                        if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null)
                            fileUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();
                        Picasso.get().load(fileUrl)
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_pdf_folder);
                        holder.iv_playButton.setVisibility(View.GONE);

                    } else if (mItems.get(position).model.getFilePojo().getFileContentType().startsWith("video/")) {
                        drawable = R.drawable.ic_video_icon;
                        String fileUrl = null;
                        if (mItems.get(position).model.getFilePojo().getCoverPhoto() != null)
                            fileUrl = AppConfig.SERVICE_URL1 + "/pub/rest/pubrest/" + mItems.get(position).model.getFilePojo().getInst_id() + "/public/binary/" + mItems.get(position).model.getFilePojo().getCoverPhoto();

                        Picasso.get().load(fileUrl)
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_pdf_folder);
                        holder.iv_playButton.setVisibility(View.GONE);

                    } else if (mItems.get(position).model.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {
                        drawable = R.drawable.ic_weblink_icon;
                        // Here the id goes to Picasso's int overload, which loads a drawable
                        // resource.
                        Picasso.get().load(drawable)
                                .error(R.drawable.ic_weblink_icon)
                                .placeholder(R.drawable.ic_weblink_icon)
                                .into(holder.iv_pdf_folder);
                        holder.iv_playButton.setVisibility(View.GONE);

                    }

                } else if (mItems.get(position).model.getFilePojo() == null && mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.toString())) {
                    holder.iv_playButton.setVisibility(View.GONE);

                    if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                        drawable = R.drawable.ic_professional_exam_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_pdf_folder);

                    } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                        drawable = R.drawable.ic_subjective_exam_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_pdf_folder);

                    } else if (mItems.get(position).model.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                        drawable = R.drawable.ic_eomr_icon;
                        Picasso.get().load(String.valueOf(drawable))
                                .error(drawable)
                                .placeholder(drawable)
                                .into(holder.iv_pdf_folder);

                    }


                }
                holder.ib_file_detaile.setVisibility(View.GONE);
                // The card's detail button follows the same rule as the list row's: hidden on the
                // move screen.
                if (isMoveActivity)
                    holder.ib_file_detaile.setVisibility(View.GONE);
                else
                    holder.ib_file_detaile.setVisibility(View.VISIBLE);


                holder.tv_pdf.setText(mItems.get(position).model.getTvcname());

                // Bold marks a card without a local copy, as in the list branch.
                if (!isFileExist(mItems.get(position).model)) {
                    holder.tv_pdf.setTypeface(null, Typeface.BOLD);
                } else {
                    holder.tv_pdf.setTypeface(null, Typeface.NORMAL);
                }
                // The card's click listeners read the model from this tag.
                holder.ib_file_detaile.setTag(mItems.get(position).model);

            }


        }

        // Every row, header or item, carries its section's layout data: section manager 0 selects
        // LinearSLM and 1 selects GridSLM, GridSLM lays out columns of grid_column_width, and the
        // first position points at the section header. In the FILE, FILE, QUIZ example, the QUIZ
        // row at index 4 gets GridSLM and first position 3.
        sectionManager = item.sectionManager;
        sectionFirstPosition = item.sectionFirstPosition;
        lp.setSlm(sectionManager == LINEAR ? LinearSLM.ID : GridSLM.ID);
        lp.setColumnWidth(mContext.getResources().getDimensionPixelSize(
                R.dimen.grid_column_width));
        lp.setFirstPosition(sectionFirstPosition);
        // The rebuilt params take effect only once they are set back on the view.
        holderView.setLayoutParams(lp);
    }

    /**
     * Returns true when a file exists at BASE_PATH + folderType + / + restabspath. Unlike the
     * click handlers, it applies no .docx-to-.pdf swap.
     */
    private boolean isFileExist(FileDetailView fileDetailView) {
        String filePath = Constant.BASE_PATH + Constant.folderType.toString() + "/" + fileDetailView.getRestabspath();
        File file = new File(filePath);

        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Headers get the header type; in grid mode, file and quiz items get the
     * card type; everything else is a list item.
     */
    @Override
    public int getItemViewType(int position) {

        // Positions beyond mItems fall through to the list type rather than failing.
        if (mItems.size() > position) {
            if (mItems.get(position).isHeader) {
                return VIEW_TYPE_HEADER;
            } else if (!mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.DIRECTORY.toString())) {
                // This if has no braces and governs only the inner if; the list return after it
                // runs for each non-directory item that is not a grid card. In grid mode a FILE or
                // QUIZ gives a card and a MEETING gives a list row; in list mode every item is a
                // list row.
                if (MainActivity.isGrid)
                    if (MainActivity.isGrid &&
                            (mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FILE.toString()) ||
                                    mItems.get(position).model.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.toString()))) {
                        return VIEW_TYPE_CARD_ITEM;
                    } return VIEW_TYPE_LIST_ITEM;
            }

        }
        return VIEW_TYPE_LIST_ITEM;
    }

    @Override
    public int getItemCount() {

        // Counts headers and items together, matching the indices onBindViewHolder uses.
        return mItems.size();
    }

    /**
     * Sets how section headers are displayed and refreshes all headers.
     */
    public void setHeaderDisplay(int headerDisplay) {
        mHeaderDisplay = headerDisplay;
        notifyHeaderChanges();
    }

    /**
     * Stores whether header margins are fixed and rebinds the headers, so onBindViewHolder's width
     * and margin rules apply the new value.
     */
    public void setMarginsFixed(boolean marginsFixed) {
        mMarginsFixed = marginsFixed;
        notifyHeaderChanges();
    }

    /**
     * Only header rows read mHeaderDisplay and mMarginsFixed, so only their positions are notified
     * rather than the whole list.
     */
    private void notifyHeaderChanges() {
        for (int i = 0; i < mItems.size(); i++) {
            LineItem li = mItems.get(i);
            if (li.isHeader) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Rebuilds mItems from fileModels with the same sectioning as the constructor, so changes made
     * to that list show up here. It then redraws every row with notifyDataSetChanged, since any
     * position may have shifted.
     */
    public void setContentFilter(final List<Object> filterlistObj) {
        mItems = new ArrayList<LineItem>();
        int headerCounter = -1;
        int headerCount = 0;
        int pos = 0;
        String fileType = "";
        for (int i = 0; i < fileModels.size(); i++) {
            FileDetailView fileModel = fileModels.get(i);
            String newFileType = fileModel.getTvcftype();
            if (!TextUtils.equals(fileType, newFileType)) {
                headerCounter++;
                headerCounter = headerCounter % 2;
                pos = i + headerCount;
                headerCount++;
                mItems.add(new LineItem(fileModels.get(i), true, headerCounter, pos));
                fileType = newFileType;
            }
            mItems.add(new LineItem(fileModels.get(i), false, headerCounter, pos));
        }

        notifyDataSetChanged();
    }

    /**
     * A row of the list: either a section header or an item, with its
     * section manager and the position of its section's header.
     */
    private static class LineItem {
        public String text;
        public FileDetailView model;
        public boolean isHeader;
        /**
         * The alternating section counter: 0 selects LinearSLM, any other value GridSLM.
         */
        public int sectionManager;
        /**
         * Index in mItems of this row's section header; the header itself and each item under it
         * hold the same value.
         */
        public int sectionFirstPosition;

        public LineItem(FileDetailView model, boolean isHeader, int sectionManager, int sectionFirstPosition) {
            this.isHeader = isHeader;
            this.model = model;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
        }
    }

    private class VHeaderHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public VHeaderHolder(final View itemLayoutView) {
            super(itemLayoutView);

            // The header layout's single text view receives the section title.
            tv_title =  itemLayoutView.findViewById(R.id.text);


        }
    }

    /**
     * Asks the server for a video's details by id and plays it. A cancelable progress dialog
     * covers the call, and a successful reply starts ExVidPlayerActivity with the returned upload
     * id as its only URL. Auth and login id come from Constant.selUserPojo, which must be set
     * before a click reaches here.
     */
    public void getVideoAndPlay(String id) {
        RequestBase req = CommonUtil.getApiBasicReq();
        FilePojo file = new FilePojo();
        file.set_id(id);
        req.setFile(file);
        final ProgressDialog progDia = new ProgressDialog(mContext);
        progDia.setMessage("Please Wait...");
        progDia.setCancelable(true);
        progDia.show();
        Call<RequestBase> call = RestApi.instituteApi.getVideo(Constant.getAuth(Constant.selUserPojo.getLoginId()), Constant.selUserPojo.getLoginId(), req);
        call.enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                Log.d("OXL :", response.message());
                if (response.body() != null) {
                    // The player starts only when the status passes CommonUtil.isTrue and the body
                    // carries a file; any other reply just closes the dialog.
                    if (CommonUtil.isTrue(response.body().getStatus()) && response.body().getFile() != null) {
                        Intent intent = new Intent(mContext, ExVidPlayerActivity.class);
                        ArrayList<String> urls = new ArrayList<>();
                        // The player takes parallel lists: one URL here and one type entry below,
                        // with currentIndex 0 selecting it.
                        urls.add(response.body().getFile().getUploadId());
                        intent.putStringArrayListExtra("urls", urls);
                        ArrayList<String> urlTypes = new ArrayList<>(Arrays.asList("others"));
                        intent.putStringArrayListExtra("types", urlTypes);
                        // Size, id and the user's login id and name travel as extras to the
                        // player.
                        intent.putExtra("size", response.body().getFile().getFileSize());
                        intent.putExtra("id", response.body().getFile().get_id());
                        intent.putExtra("currentIndex", 0);
                        intent.putExtra("loginId", Constant.selUserPojo.getLoginId());
                        intent.putExtra("fullName", Constant.selUserPojo.getFullname());
                        mContext.startActivity(intent);
                    }


                }
                // The dialog is dismissed only while the activity is not finishing, since
                // dismissing a dialog whose window is gone can throw.
                if (mContext instanceof Activity) {
                    // activity is not finishing
                    if (mContext == null || !mContext.isFinishing()) {

                        progDia.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Log.e("OXL : ", "Failure:" + t.getMessage());
                if (mContext instanceof Activity) {
                    // activity is not finishing
                    if (mContext == null || !mContext.isFinishing()) {
                        progDia.dismiss();
                    }
                }
            }
        });
    }

    /**
     * List row holder: looks up its views once and installs the row and detail-button listeners,
     * which act on the model that onBindViewHolder stored in im_button's tag.
     */
    private class VFolderHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_subtilte, tv_date;
        ImageView iv_doctype, iv_pdf_folder, iv_playButton1, iv_User;
        ImageButton im_button;
        ImageView iv_file;
        LinearLayout ll_userdetail, ll_main_list, ll_MeetingDetails;
        TextView tv_MeetingTime, tv_MeetingDuration;

        public VFolderHolder(final View itemLayoutView) {
            super(itemLayoutView);
            tv_title =  itemLayoutView.findViewById(R.id.tv_title);
            tv_subtilte =  itemLayoutView.findViewById(R.id.tv_UserName);
            tv_date =  itemLayoutView.findViewById(R.id.tv_date);
            iv_file =  itemLayoutView.findViewById(R.id.iv_folder);
            im_button =  itemLayoutView.findViewById(R.id.ib_detaile);
            iv_playButton1 =  itemLayoutView.findViewById(R.id.iv_playButton1);
            iv_User =  itemLayoutView.findViewById(R.id.iv_User);
            ll_userdetail =  itemLayoutView.findViewById(R.id.ll_userdetail);
            ll_main_list =  itemLayoutView.findViewById(R.id.ll_main_list);
            ll_MeetingDetails =  itemLayoutView.findViewById(R.id.ll_MeetingDetails);
            tv_MeetingTime =  itemLayoutView.findViewById(R.id.tv_MeetingTime);
            tv_MeetingDuration =  itemLayoutView.findViewById(R.id.tv_MeetingDuration);


            // Row click dispatches on tvcftype, compared case-insensitively with the enum names.
            ll_main_list.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Stored in the adapter field rather than a local, so openDownloadedFile and
                    // the Vimeo response later act on this entry.
                    fileDetailView = (FileDetailView) im_button.getTag();

                    if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.DIRECTORY.name())) {

                        // When isMoveActivity is set, mContext is cast to MoveActivity. Otherwise
                        // MainActivity's curFragment must be a LatestFileTab.
                        if (isMoveActivity) {
                            ((MoveActivity) mContext).fragment.showDirectoryList(fileDetailView, Constant.sharedInstId);
                            if (((MoveActivity) mContext).fragment.isCopy) {
                                ((MoveActivity) mContext).btn_copy.setVisibility(View.VISIBLE);
                            }
                            if (((MoveActivity) mContext).fragment.isMove) {
                                ((MoveActivity) mContext).btn_move.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ((LatestFileTab) MainActivity.curFragment).showDirectoryList(fileDetailView, Constant.sharedInstId);
                        }

                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FILE.name())) {
                        if (fileDetailView.getFilePojo() != null && fileDetailView.getFilePojo().getFileContentType() != null) {
                            if (fileDetailView.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                                // PDF: the existence check uses the folderType path with .docx
                                // swapped for .pdf, since openDownloadedFile renames a downloaded
                                // .docx to .pdf.
                                String filePath = Constant.BASE_PATH + Constant.folderType.toString() + "/" + fileDetailView.getRestabspath();

                                if (filePath.contains(".docx")) {
                                    filePath = filePath.replace(".docx", ".pdf");
                                }
                                File file = new File(filePath);

                                // No local copy: start a download into SELF with this adapter as
                                // the listener; openDownloadedFile or downloadFailed is called
                                // when it ends.
                                if (!file.exists()) {
                                    FilePojo filePojo = new FilePojo();
                                    filePojo.set_id(fileDetailView.get_id());
                                    filePojo.setAbsPath(fileDetailView.getRestabspath());
                                    // The download request carries the entry's id with its
                                    // absolute and parent paths.
                                    filePojo.setAbsParentPath(fileDetailView.getParentpath());
                                    Constant.downloadFile(filePojo, Constant.ENUM_FOLDER_TYPE.SELF, FileAdapter.this, mContext);
                                    filePathG = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();

                                } else {
                                    // A local copy exists: open it from BASE_PATH + SELF +
                                    // restabspath, with no separator added and the same .docx
                                    // swap, and read its password through
                                    // CommonUtil.getPdfPassword.
                                    String selfFilePath = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
                                    if (selfFilePath.contains(".docx")) {
                                        selfFilePath = selfFilePath.replace(".docx", ".pdf");
                                    }
                                    File pdfFile = Constant.openFile(selfFilePath, "File not exist.", mContext);
                                    String pass = CommonUtil.getPdfPassword(pdfFile);

                                    // CustomPDFTronActivity receives the name, path and password
                                    // under the name, filePath and passward keys.
                                    Intent intent = new Intent(mContext, CustomPDFTronActivity.class);
                                    intent.putExtra("name", fileDetailView.getTvcname());
                                    intent.putExtra("filePath", selfFilePath);
                                    intent.putExtra("passward", pass);
                                    mContext.startActivity(intent);
                                }
                            } else if (fileDetailView.getFilePojo().getFileContentType().startsWith("video/")) {
                                // Videos are resolved through the server by the file record's id
                                // before playing.
                                getVideoAndPlay(fileDetailView.getFilePojo().get_id());
                            } else if (fileDetailView.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {

                                // Vimeo links need both the flag and an id; getVimeoClientDetails
                                // reads the entry from the adapter field set above.
                                if(fileDetailView.getFilePojo().getIsVimeoLink() && fileDetailView.getFilePojo().getVimeoId() != null) {
                                    getVimeoClientDetails();
                                }else if (fileDetailView.getFilePojo().getLink() != null && !fileDetailView.getFilePojo().getLink().isEmpty() && (fileDetailView.getFilePojo().getLink().contains("youtube.com") || fileDetailView.getFilePojo().getLink().contains("youtu.be"))) {
                                    Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
                                    intent.putExtra("youtubeLink", fileDetailView.getFilePojo().getLink());
                                    if (fileDetailView.getFilePojo().getIsDownload() != null) {
                                        intent.putExtra("isDownload", fileDetailView.getFilePojo().getIsDownload());
                                    }
                                    mContext.startActivity(intent);
                                } else {
                                    // Any other link opens in a Custom Tab with the app's primary
                                    // color and a back-arrow close icon; a link that cannot be
                                    // launched shows a toast.
                                    try {
                                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                        builder.setShowTitle(true);
                                        builder.setToolbarColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, null));
                                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.abc_ic_ab_back_material));
                                        CustomTabsIntent customTabsIntent = builder.build();
                                        customTabsIntent.launchUrl(mContext, Uri.parse(fileDetailView.getFilePojo().getLink()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "Please enter valid link!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.name())) {
                        // Quizzes open the exam info screen with the exam id and a label per exam
                        // type: BASIC as eOMR, PROFESSIONAL and SUBJECTIVE by name. Any other type
                        // adds no examType extra.
                        Intent intent = new Intent(mContext, ExamInfoActivityNew.class);
                        intent.putExtra("examId", fileDetailView.get_id());
                        if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.BASIC)) {
                            intent.putExtra("examType", "eOMR");
                        } else if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.PROFESSIONAL)) {
                            intent.putExtra("examType", "Professional");
                        } else if (fileDetailView.getQuizPojo().getExamType().equals(CoreEnum.EXAM_TYPE.SUBJECTIVE)) {
                            intent.putExtra("examType", "Subjective");
                        }
                        // The whole quiz object goes through DataHolder under quizPojo rather than
                        // through the intent.
                        DataHolder.setData("quizPojo", fileDetailView.getQuizPojo());

                        mContext.startActivity(intent);
                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.MEETING.name())) {
                        // Admins get the meeting's start URL and students or professors its join
                        // URL; for any other role, or a missing URL, the click does nothing.
                        String meetingUrl = null;
                        if (CommonUtil.isAdminRole()) {
                            meetingUrl = fileDetailView.getStart_url();
                        } else if (CommonUtil.isStudentRole() || CommonUtil.isProfessorRole()) {
                            meetingUrl = fileDetailView.getJoin_url();

                        }

                        if (meetingUrl != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(meetingUrl));
                            mContext.startActivity(intent);

                        }

                    } else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.INSTITUTE.name())) {
                        // Entering an institute: a progress dialog starts, the shared-institute
                        // values in Constant are set before the directory list is shown, and the
                        // files are fetched. Later directory clicks pass this sharedInstId along.
                        Constant.startProgressDialog(mContext);
                        Constant.isInsideSharedInst = true;
                        Constant.sharedInstId = fileDetailView.get_id();
                        ((LatestFileTab) MainActivity.curFragment).showDirectoryList(null, Constant.sharedInstId);
                        Constant.getInstituteWiseFilesFromServer2(mContext, fileDetailView);
                    }  else if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FEATURED.name())) {
                        Constant.startProgressDialog(mContext);
                        Constant.isInsideSharedInst = true;
                        Constant.sharedInstId = fileDetailView.get_id();
                        ((LatestFileTab) MainActivity.curFragment).showDirectoryList(null, Constant.sharedInstId);
                        Constant.getInstituteWiseFilesFromServer2(mContext, fileDetailView);
                    }
                }
            });

            // Detail button: shows a bottom sheet that gets the tagged entry as the serializable
            // fileDetailView argument; mContext must be an AppCompatActivity.
            im_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FileDetailView fileDetailView = (FileDetailView) im_button.getTag();

                    bottomSheetDialogFragment = new ContentInfoBottomSheetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileDetailView", fileDetailView);
                    bottomSheetDialogFragment.setArguments(bundle);

                    if (bottomSheetDialogFragment != null) {
                        bottomSheetDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                    }

                }
            });


        }


    }

    /**
     * First step of Vimeo playback: fetches the Vimeo client details for the current user's
     * institute, then hands the returned personal access token and the selected entry's Vimeo id
     * to getVimeoVideoLink. The entry comes from the fileDetailView field, so callers set it
     * first. inst_id must be a decimal integer string, or parseInt throws before any request is
     * sent.
     */
    private void getVimeoClientDetails() {
        final ProgressDialog progDia = new ProgressDialog(mContext);
        progDia.setMessage("Please Wait...");
        progDia.setCancelable(true);
        progDia.show();

        RequestBase req = new RequestBase();
        VimeoClientDetailsModel vimeoClientDetailsModel=new VimeoClientDetailsModel();
        vimeoClientDetailsModel.setVimeoInstituteId(Integer.parseInt(Constant.selUserPojo.getInst_id()));
        req.setVimeoClntDtls(vimeoClientDetailsModel);

        // Same auth scheme as getVideoAndPlay: a value from Constant.getAuth for the user's login
        // id, plus the login id itself.
        Call<RequestBase> call = RestApi.instituteApi.getVimeoClientDtls(Constant.getAuth(Constant.selUserPojo.getLoginId()), Constant.selUserPojo.getLoginId(), req);
        call.enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                Log.d("OXL :", response.message());
                if (response.body() != null) {
                    if (CommonUtil.isTrue(response.body().getStatus())) {
                        // Only a status that passes CommonUtil.isTrue continues to the second
                        // request, which shows its own dialog while this one closes below.
                        getVimeoVideoLink(fileDetailView.getFilePojo().getVimeoId(), response.body().getVimeoClntDtls().getVimeoPersonalAccessToken());
                    }


                }
                if (mContext instanceof Activity) {
                    // activity is not finishing
                    if (mContext == null || !mContext.isFinishing()) {

                        progDia.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Log.e("OXL : ", "Failure:" + t.getMessage());
                if (mContext instanceof Activity) {
                    // activity is not finishing
                    if (mContext == null || !mContext.isFinishing()) {
                        progDia.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Second step: asks the Vimeo API, through RestClient's client, for the video by id with the
     * token in a bearer header, and plays the first entry of the reply's files array in
     * VimeoPlayerActivity.
     */
    private void getVimeoVideoLink(String vimeoId, String vimeoPersonalAccessToken) {
        try {
            final ProgressDialog progDia = new ProgressDialog(mContext);
            progDia.setMessage("Please Wait...");
            progDia.setCancelable(true);
            progDia.show();
            // The authorization value is the word bearer, a space, then the token.
            String bearer = "bearer " + vimeoPersonalAccessToken;
            VimeoApi vimeoApiService = RestClient.getClient().create(VimeoApi.class);
            // The stored Vimeo id passes through CommonUtil.base64Decode before it goes into the
            // request.
            retrofit2.Call<JsonObject> call = vimeoApiService.getVimeoVideoLink(bearer, CommonUtil.base64Decode(vimeoId));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Closed first, so that a reply with no body or no files array closes it too.
                    if (mContext instanceof Activity && !mContext.isFinishing()) {
                        progDia.dismiss();
                    }

                    if (response.body() != null) {
                        Log.d("OXL RES:", response.body().toString());

                        try {
                            // The Gson tree is serialized again and parsed with org.json.
                            // getJSONArray throws JSONException when files is missing; the catch
                            // below logs it, and no player starts.
                            String res = new Gson().toJson(response.body());
                            JSONObject jsonObj = new JSONObject(res);
                            JSONArray jsonArr = jsonObj.getJSONArray("files");

                            if (mContext instanceof Activity) {
                                if (mContext == null || !mContext.isFinishing()) {
                                    progDia.dismiss();
                                }
                            }

                            // Only the first files entry is played, with its link as the url
                            // extra; an empty array starts nothing.
                            if (jsonArr != null && jsonArr.length() > 0) {
                                JSONObject json = (JSONObject) jsonArr.get(0);
                                Intent intent = new Intent(mContext, VimeoPlayerActivity.class);
                                intent.putExtra("url", json.getString("link"));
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
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("OXL : ", "Failure:" + t.getMessage());
                    if (mContext instanceof Activity) {
                        if (mContext == null || !mContext.isFinishing()) {
                            progDia.dismiss();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid card holder: works like VFolderHolder but handles only file records and quizzes, and
     * reads its model from ib_file_detaile's tag.
     */
    public class VFileCardHolder extends RecyclerView.ViewHolder {

        /**
         * ib_file_detaile is looked up after the rl_file listener is attached; that listener reads
         * it only at click time, when it is set.
         */
        ImageView iv_pdf_folder, ib_file_detaile, iv_playButton;
        TextView tv_pdf;
        LinearLayout ll_filetype;
        RelativeLayout rl_file;


        public VFileCardHolder(final View itemLayoutView) {
            super(itemLayoutView);

            ll_filetype =  itemLayoutView.findViewById(R.id.ll_filetype);
            tv_pdf =  itemLayoutView.findViewById(R.id.tv_pdf);
            iv_pdf_folder =  itemLayoutView.findViewById(R.id.iv_pdf_folder);
            rl_file =  itemLayoutView.findViewById(R.id.rl_file);
            iv_playButton =  itemLayoutView.findViewById(R.id.iv_playButton);


            // Card click: entries with a file record dispatch on MIME type; the rest open only if
            // they are quizzes and otherwise get a File not supported toast.
            rl_file.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // This local shadows the adapter field, which is updated below for a download
                    // and for Vimeo links, the two cases whose callbacks read it.
                    FileDetailView fileDetailView = (FileDetailView) ib_file_detaile.getTag();


                    if (fileDetailView.getFilePojo() != null && fileDetailView.getFilePojo().getFileContentType() != null) {
                        if (fileDetailView.getFilePojo().getFileContentType().equalsIgnoreCase("application/pdf")) {
                            String filePath = Constant.BASE_PATH + Constant.folderType.toString() + "/" + fileDetailView.getRestabspath();

                            if (filePath.contains(".docx")) {
                                filePath = filePath.replace(".docx", ".pdf");

                            }

                            File file = new File(filePath);

                            // No local copy: the title turns normal at once, then the download
                            // starts as in the list row.
                            if (!file.exists()) {
                                tv_pdf.setTypeface(null, Typeface.NORMAL);
                                FilePojo filePojo = new FilePojo();
                                filePojo.set_id(fileDetailView.get_id());
                                filePojo.setAbsPath(fileDetailView.getRestabspath());
                                filePojo.setAbsParentPath(fileDetailView.getParentpath());
                                FileAdapter.this.fileDetailView = fileDetailView;
                                Constant.downloadFile(filePojo, Constant.ENUM_FOLDER_TYPE.SELF, FileAdapter.this, mContext);
                                filePathG = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();

                            } else {
                                // Local copy: opened from the SELF path with the .docx swap, as in
                                // the list row.
                                String selfFilePath = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
                                if (selfFilePath.contains(".docx")) {
                                    selfFilePath = selfFilePath.replace(".docx", ".pdf");
                                }
                                File pdfFile = Constant.openFile(selfFilePath, "File not exist.", mContext);
                                String pass = CommonUtil.getPdfPassword(pdfFile);
                                Intent intent = new Intent(mContext, CustomPDFTronActivity.class);
                                intent.putExtra("name", fileDetailView.getTvcname());
                                intent.putExtra("filePath", selfFilePath);
                                intent.putExtra("passward", pass);
                                mContext.startActivity(intent);

                            }
                        } else if (fileDetailView.getFilePojo().getFileContentType().startsWith("video/")) {
                            // Videos resolve through getVideoAndPlay by the file record's id.
                            getVideoAndPlay(fileDetailView.getFilePojo().get_id());
                        } else if (fileDetailView.getFilePojo().getFileContentType().toLowerCase().startsWith("link")) {

                            if(fileDetailView.getFilePojo().getIsVimeoLink() && fileDetailView.getFilePojo().getVimeoId() != null) {
                                // getVimeoClientDetails() reads the adapter's selected item
                                FileAdapter.this.fileDetailView = fileDetailView;
                                getVimeoClientDetails();
                            }else if (fileDetailView.getFilePojo().getLink() != null && !fileDetailView.getFilePojo().getLink().isEmpty() && (fileDetailView.getFilePojo().getLink().contains("youtube.com") || fileDetailView.getFilePojo().getLink().contains("youtu.be"))) {
                                Intent intent = new Intent(mContext, YoutubePlayerActivity.class);

                                intent.putExtra("youtubeLink", fileDetailView.getFilePojo().getLink());
                                if (fileDetailView.getFilePojo().getIsDownload() != null) {
                                    intent.putExtra("isDownload", fileDetailView.getFilePojo().getIsDownload());
                                }
                                // Unlike the list row, the card also passes the user's login id
                                // and name to the YouTube player.
                                intent.putExtra("loginId", Constant.selUserPojo.getLoginId());
                                intent.putExtra("fullName", Constant.selUserPojo.getFullname());
                                mContext.startActivity(intent);
                            } else {
                                if (fileDetailView.getFilePojo().getLink() != null && !fileDetailView.getFilePojo().getLink().startsWith("http://") && !fileDetailView.getFilePojo().getLink().startsWith("https://")) {
                                    fileDetailView.getFilePojo().setLink("http://" + fileDetailView.getFilePojo().getLink());
                                }

                                try {
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setShowTitle(true);
                                    builder.setToolbarColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimary, null));
                                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.abc_ic_ab_back_material));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    customTabsIntent.launchUrl(mContext, Uri.parse(fileDetailView.getFilePojo().getLink()));
                                }catch (Exception e){

                                    // A link that cannot be launched is shown in a toast and
                                    // recorded to Crashlytics.
                                    Toast.makeText(mContext, "Unable to open: "+fileDetailView.getFilePojo().getLink() , Toast.LENGTH_SHORT).show();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }


                            }
                        }
                    } else {
                        // Without a file record only quizzes open, with the same exam-type labels
                        // and DataHolder hand-off as the list row.
                        if (fileDetailView.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.QUIZ.name())) {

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
                        } else {
                            Toast.makeText(mContext, "File not supported", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            ib_file_detaile =  itemLayoutView.findViewById(R.id.ib_file_detaile);

            // Detail button: same bottom sheet as the list row's, fed by this card's tag.
            ib_file_detaile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FileDetailView fileDetailView = (FileDetailView) ib_file_detaile.getTag();

                    bottomSheetDialogFragment = new ContentInfoBottomSheetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileDetailView", fileDetailView);
                    bottomSheetDialogFragment.setArguments(bundle);

                    if (bottomSheetDialogFragment != null) {
                        bottomSheetDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                    }

                }
            });


        }
    }


    /**
     * DownloadedFileListener callback after Constant.downloadFile finishes: opens the entry held
     * in the fileDetailView field from BASE_PATH + SELF + restabspath in CustomPDFTronActivity.
     */
    @Override
    public void openDownloadedFile() {
        String filePath = Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath();
        File pdfFile;
        // A path containing docx is renamed on disk to the same path with .docx replaced by .pdf,
        // so later clicks find it under the .pdf name. A path ending notes.docx becomes notes.pdf,
        // and the .pdf path is sent to the viewer.
        if (filePath.contains("docx")) {
            filePath = filePath.replace(".docx", ".pdf");
            pdfFile = Constant.openFile(Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath(), "File not exist.", mContext);
            pdfFile.renameTo(new File(filePath));
            pdfFile = new File(filePath);
        } else {
            pdfFile = Constant.openFile(Constant.BASE_PATH + "SELF" + fileDetailView.getRestabspath(), "File not exist.", mContext);
        }

        // The password is read from the file that will be opened, after any rename.
        String pass = CommonUtil.getPdfPassword(pdfFile);

        Intent intent = new Intent(mContext, CustomPDFTronActivity.class);
        intent.putExtra("name", fileDetailView.getTvcname());
        intent.putExtra("filePath", filePath);
        intent.putExtra("passward", pass);
        mContext.startActivity(intent);
    }

    /**
     * Called when a download fails: shows a dialog whose OK button closes it, with no retry.
     */
    @Override
    public void downloadFailed(Object object) {
        final MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog.setTitle("Download failed");
        materialDialog.setMessage("Please try again later.");
        materialDialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }
}
