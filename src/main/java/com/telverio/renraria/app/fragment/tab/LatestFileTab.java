/*
 * Draws one folder of an institute from the cached listing in Constant.instituteFiles, where a
 * null institute id stands for the user's own, as two lists: a sectioned list of the folder's
 * children and a list of its INSTITUTE rows. showDirectoryList sets the folder and institute,
 * refresh redraws from the cache, and goUp walks back up through each row's parentpath. A document
 * picked for upload is first copied into the cache directory, then handed to
 * FileUploadStudyMaterialActivity together with the folder shown; adding a link opens the same
 * screen in link mode. Inside MoveActivity, only directories are listed and the upload controls
 * are hidden.
 */
package com.telverio.renraria.app.fragment.tab;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.activity.FileUploadStudyMaterialActivity;
import com.telverio.renraria.app.activity.MoveActivity;
import com.telverio.renraria.app.adapter.DashBoardFileAdapter;
import com.telverio.renraria.app.adapter.FileAdapter;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.app.util.CoreEnum;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.tonicartos.superslim.GridSLM;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A folder of an institute, in sections by kind. At the top of the signed-in user's own
 * institute the shared institutes are listed above it, and files and links can be added to the
 * folder shown. On the move screen only folders show.
 */
public class LatestFileTab extends Fragment {
    /**
     * Request code that onActivityResult matches to recognise the document picker's reply.
     */
    private static final int PICK_FILE = 7;
    /**
     * Section order for refresh's sort; a row's index in this list is its sort key.
     */
    private static final List<String> KINDS = Arrays.asList("DIRECTORY", "FILE", "QUIZ", "MEETING", "INSTITUTE", "FEATURED");
    public boolean isCopy;
    public boolean isMove;
    /**
     * Null means the institute's top level, drawn from the rows whose parentpath is "/".
     */
    private FileDetailView folder;
    /**
     * Null means the signed-in user's own institute, the null key in Constant.instituteFiles.
     */
    private String instId;
    private TextView tv_Back;
    private RecyclerView rv_files, rv_institutes;
    private View ll_upload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_file, container, false);
        tv_Back = view.findViewById(R.id.tv_Back);
        rv_files = view.findViewById(R.id.rv_files);
        rv_files.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_institutes = view.findViewById(R.id.rv_institutes);
        rv_institutes.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUp();
            }
        });
        ll_upload = view.findViewById(R.id.ll_upload);
        view.findViewById(R.id.btn_upload_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick any openable document, whatever its type.
                Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                startActivityForResult(pick, PICK_FILE);
            }
        });
        view.findViewById(R.id.btn_add_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(uploadIntent().putExtra("mode", "link"));
            }
        });
        // Draws from whatever listing is already cached; fetchFiles triggers a refresh again once
        // a new listing arrives.
        refresh();
        return view;
    }

    /**
     * The upload screen for the folder shown.
     */
    private Intent uploadIntent() {
        Intent intent = new Intent(getActivity(), FileUploadStudyMaterialActivity.class);
        // At the top level no folder extra is put, so the upload screen gets none.
        if (folder != null) {
            intent.putExtra("adapterFileDetailView", folder);
        }
        return intent;
    }

    /**
     * The picked document, copied to a local file under its own name, goes to the upload screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a reply with no URI.
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Fallback name used if the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // getName keeps only the last path element of the name, so the copy always stays in the
        // cache directory; for example, "a/b.pdf" becomes "b.pdf".
        File copy = new File(getActivity().getCacheDir(), new File(name).getName());
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            // A later pick with the same name overwrites the earlier copy.
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            startActivity(uploadIntent().putExtra("file", copy));
        } catch (IOException e) {
            // On a read failure no upload screen opens; only a toast is shown.
            Toast.makeText(getActivity(), "Unable to read " + name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a folder (null: the top) of an institute (null: the user's own).
     */
    public void showDirectoryList(FileDetailView fileDetailView, String instId) {
        this.folder = fileDetailView;
        this.instId = instId;
        refresh();
    }

    public FileDetailView getFolder() {
        return folder;
    }

    /**
     * Draws the folder shown from the institute's last listing; empty until that arrives.
     */
    public void refresh() {
        // Before onCreateView the views do not exist yet; showDirectoryList only stores the state
        // and drawing waits for onCreateView.
        if (rv_files == null) {
            return;
        }
        // May be null before the first fetch; childrenOf then returns no rows, so both lists show
        // empty.
        RequestBase listing = Constant.instituteFiles.get(instId);
        List<FileDetailView> rows = DashBoardTab.childrenOf(listing, folder != null ? folder.getRestabspath() : "/");
        boolean moving = getActivity() instanceof MoveActivity;
        List<FileDetailView> shown = new ArrayList<>();
        List<FileDetailView> institutes = new ArrayList<>();
        for (FileDetailView item : rows) {
            // INSTITUTE rows also stay in this list when not moving, so they appear both here and
            // in rv_institutes.
            if (!moving || item.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.DIRECTORY.name())) {
                shown.add(item);
            }
            if (!moving && item.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.INSTITUTE.name())) {
                institutes.add(item);
            }
        }
        // FileAdapter opens a section at each change of kind and the newest rows come first, so
        // the rows go in grouped by kind, in the order of KINDS; another kind goes last.
        shown.sort(Comparator.comparing((FileDetailView item) -> KINDS.contains(item.getTvcftype()) ? KINDS.indexOf(item.getTvcftype()) : KINDS.size())
                .thenComparing(FileDetailView::getTvcftype));
        rv_files.setAdapter(new FileAdapter(shown, GridSLM.LayoutParams.HEADER_INLINE, getActivity(), moving));
        // Gets the whole listing along with the rows, so the adapter can look up more than the
        // rows passed.
        rv_institutes.setAdapter(new DashBoardFileAdapter(institutes, 0, getActivity(), false, listing));
        rv_institutes.setVisibility(institutes.isEmpty() ? View.GONE : View.VISIBLE);
        // Back is shown inside a subfolder or inside a shared institute, since goUp can leave
        // either.
        tv_Back.setVisibility(folder != null || instId != null ? View.VISIBLE : View.GONE);
        // Adding is offered only for the user's own institute and never on the move screen.
        ll_upload.setVisibility(moving || instId != null ? View.GONE : View.VISIBLE);
    }

    /**
     * To the folder above, or out of a shared institute at its top.
     */
    private void goUp() {
        // Finds the row whose restabspath equals this folder's parentpath; the last match wins. A
        // top-level folder's parent "/" matches no row, so parent stays null and the top is shown.
        if (folder != null) {
            FileDetailView parent = null;
            for (FileDetailView item : Constant.instituteFiles.get(instId).getFileDetailViewList()) {
                if (folder.getParentpath().equals(item.getRestabspath())) {
                    parent = item;
                }
            }
            showDirectoryList(parent, instId);
        } else if (instId != null) {
            // Clears the shared-institute state before returning to the user's own institute at
            // its top.
            Constant.isInsideSharedInst = false;
            Constant.sharedInstId = null;
            showDirectoryList(null, null);
        }
    }
}
