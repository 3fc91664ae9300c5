package com.telverio.renraria.app.bottomsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.activity.MoveActivity;
import com.telverio.renraria.app.adapter.ContentInfoAdapter;
import com.telverio.renraria.rest.pojo.ContentMetaInfo;
import com.telverio.renraria.rest.pojo.FileDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of the "fileDetailView" argument: its name and metadata rows, with Move and Copy.
 */
public class ContentInfoBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_content_info, container, false);
        final FileDetailView fileDetailView = (FileDetailView) getArguments().getSerializable("fileDetailView");
        ((TextView) view.findViewById(R.id.tv_name)).setText(fileDetailView.getTvcname());
        List<ContentMetaInfo> rows = fileDetailView.getFilePojo() != null && fileDetailView.getFilePojo().getContentMetaInfoList() != null
                ? fileDetailView.getFilePojo().getContentMetaInfoList() : new ArrayList<ContentMetaInfo>();
        RecyclerView rv_content_info = view.findViewById(R.id.rv_content_info);
        rv_content_info.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_content_info.setAdapter(new ContentInfoAdapter(getContext(), rows, fileDetailView, null, false));
        view.findViewById(R.id.btn_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMove(fileDetailView, "isMove");
            }
        });
        view.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMove(fileDetailView, "isCopy");
            }
        });
        return view;
    }

    private void openMove(FileDetailView fileDetailView, String mode) {
        Intent intent = new Intent(getContext(), MoveActivity.class);
        intent.putExtra("fileDetailView", fileDetailView);
        intent.putExtra(mode, true);
        startActivity(intent);
        dismiss();
    }
}
