package com.telverio.renraria.app.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.adapter.DashBoardFileAdapter;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.app.util.CoreEnum;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.RequestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard: the latest folders, files and quizzes of the signed-in user's institute, five
 * at most. Folders open in place; Constant.pathStack holds the way back.
 */
public class DashBoardTab extends Fragment {
    public static TextView tv_Back;
    private RecyclerView rv_files;
    private RequestBase requestBase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        tv_Back = view.findViewById(R.id.tv_Back);
        rv_files = view.findViewById(R.id.rv_files);
        rv_files.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.pathStack.size() > 1) {
                    Constant.pathStack.pop();
                    getFileDetailList(Constant.pathStack.peek(), requestBase);
                }
            }
        });
        refresh();
        return view;
    }

    /**
     * Draws the folder on top of the path stack (the top folder at first) from the last listing.
     */
    public void refresh() {
        RequestBase listing = Constant.instituteFiles.get(null);
        if (listing != null) {
            getFileDetailList(Constant.pathStack.isEmpty() ? "/" : Constant.pathStack.peek(), listing);
        }
    }

    /**
     * Shows the folders, files and quizzes directly inside path, entering it on the path stack.
     */
    public void getFileDetailList(String path, RequestBase requestBase) {
        this.requestBase = requestBase;
        if (Constant.pathStack.isEmpty() || !Constant.pathStack.peek().equals(path)) {
            Constant.pathStack.push(path);
        }
        List<FileDetailView> rows = new ArrayList<>();
        for (FileDetailView item : childrenOf(requestBase, path)) {
            if (!item.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.INSTITUTE.name())
                    && !item.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.FEATURED.name())
                    && !item.getTvcftype().equalsIgnoreCase(CoreEnum.FILE_TYPE.MEETING.name())) {
                rows.add(item);
            }
        }
        if (rv_files != null) {
            rv_files.setAdapter(new DashBoardFileAdapter(rows, 0, getActivity(), false, requestBase));
            tv_Back.setVisibility(Constant.pathStack.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The rows of a listing that stand directly inside path ("/" for the top).
     */
    public static List<FileDetailView> childrenOf(RequestBase requestBase, String path) {
        List<FileDetailView> rows = new ArrayList<>();
        if (requestBase != null && requestBase.getFileDetailViewList() != null) {
            for (FileDetailView item : requestBase.getFileDetailViewList()) {
                if (path.equals(item.getParentpath())) {
                    rows.add(item);
                }
            }
        }
        return rows;
    }
}
