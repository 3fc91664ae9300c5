package com.telverio.renraria.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telverio.renraria.app.R;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import com.telverio.renraria.rest.pojo.quiz.QuizTakenPojo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the answer sheets of the attempt in DataHolder "quizTakenPojo" (flow "UserAnswer") and
 * uploads them for it. Once they are in, SP_MBL records it, so that the exam's next Upload Answers
 * opens SubmitScanneAnswerActivity.
 */
public class SelectQuizFileActivity extends AppCompatActivity {
    private static final int PICK_ANSWERS = 3;
    private final List<Uri> answers = new ArrayList<>();
    private TextView tv_files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_quiz_file);
        QuizPojo quizPojo = (QuizPojo) DataHolder.getData("quizPojo");
        setTitle("Answers : " + (quizPojo != null ? quizPojo.getTitle() : ""));
        tv_files = findViewById(R.id.tv_files);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(pick, PICK_ANSWERS);
            }
        });
        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_ANSWERS || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                answers.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            answers.add(data.getData());
        }
        StringBuilder names = new StringBuilder();
        for (Uri answer : answers) {
            names.append(answer.getLastPathSegment()).append('\n');
        }
        tv_files.setText(names.toString().trim());
    }

    /**
     * Sends the picked sheets; a retry (SubmitScanneAnswerActivity) replaces those sent before.
     */
    private void upload() {
        QuizTakenPojo quizTakenPojo = (QuizTakenPojo) DataHolder.getData("quizTakenPojo");
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            for (Uri answer : answers) {
                try (InputStream in = getContentResolver().openInputStream(answer)) {
                    String type = CommonUtil.getMimeType(answer.getLastPathSegment());
                    parts.add(MultipartBody.Part.createFormData("answerFiles", answer.getLastPathSegment(),
                            RequestBody.create(MediaType.parse(type), Okio.buffer(Okio.source(in)).readByteArray())));
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, "Unable to read the answer sheets", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestBody quizTakenId = RequestBody.create(MediaType.parse("text/plain"), quizTakenPojo.get_id());
        RequestBody replace = RequestBody.create(MediaType.parse("text/plain"), getIntent().getBooleanExtra("isRetry", false) + "");
        RestApi.examApi.uploadAnswers(Constant.getAuth(), Constant.selUserPojo.getLoginId(), quizTakenId, replace, parts).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                    getSharedPreferences("SP_MBL", Context.MODE_PRIVATE).edit()
                            .putBoolean("isRetry", true).putBoolean("isFileUpload", true).apply();
                    Toast.makeText(SelectQuizFileActivity.this, "Answer sheets uploaded", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SelectQuizFileActivity.this, response.body() != null ? response.body().getMessage() : "Upload failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Toast.makeText(SelectQuizFileActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
