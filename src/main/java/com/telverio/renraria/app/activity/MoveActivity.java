package com.telverio.renraria.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.fragment.tab.LatestFileTab;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.FilePojo;
import com.telverio.renraria.rest.pojo.RequestBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a folder for the "fileDetailView" extra, then copies ("isCopy") or moves ("isMove") it
 * there on the server.
 */
public class MoveActivity extends AppCompatActivity {
    public LatestFileTab fragment;
    public Button btn_copy, btn_move;
    private FileDetailView fileDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        fileDetailView = (FileDetailView) getIntent().getSerializableExtra("fileDetailView");
        setTitle((getIntent().getBooleanExtra("isCopy", false) ? "Copy " : "Move ") + fileDetailView.getTvcname());
        btn_copy = findViewById(R.id.btn_copy);
        btn_move = findViewById(R.id.btn_move);
        fragment = new LatestFileTab();
        fragment.isCopy = getIntent().getBooleanExtra("isCopy", false);
        fragment.isMove = getIntent().getBooleanExtra("isMove", false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        fragment.showDirectoryList(null, Constant.sharedInstId);
        View.OnClickListener send = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTo(fragment.getFolder(), v == btn_copy);
            }
        };
        btn_copy.setOnClickListener(send);
        btn_move.setOnClickListener(send);
    }

    private void sendTo(FileDetailView folder, boolean copy) {
        RequestBase req = CommonUtil.getApiBasicReq();
        FilePojo filePojo = new FilePojo();
        filePojo.set_id(fileDetailView.get_id());
        filePojo.setAbsParentPath(folder != null ? folder.getRestabspath() : "/");
        req.setFile(filePojo);
        Call<RequestBase> call = copy ? RestApi.instituteApi.copyFile(Constant.getAuth(), Constant.selUserPojo.getLoginId(), req)
                : RestApi.instituteApi.moveFile(Constant.getAuth(), Constant.selUserPojo.getLoginId(), req);
        call.enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                    Toast.makeText(MoveActivity.this, copy ? "Copied" : "Moved", Toast.LENGTH_SHORT).show();
                    Constant.getInstituteWiseFilesFromServer(MoveActivity.this);
                    finish();
                } else {
                    Toast.makeText(MoveActivity.this, response.body() != null ? response.body().getMessage() : "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Toast.makeText(MoveActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
