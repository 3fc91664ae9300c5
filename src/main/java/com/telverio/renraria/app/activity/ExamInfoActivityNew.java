package com.telverio.renraria.app.activity;

import android.content.Intent;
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
import com.telverio.renraria.app.util.CoreEnum;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The exam of the "examId" extra, as the server describes it. A subjective exam can be started
 * here: the server opens an attempt and SubjectiveExamActivity runs it; its result 2 (submitted)
 * closes this screen too.
 */
public class ExamInfoActivityNew extends AppCompatActivity {
    private static final int EXAM = 2;
    private QuizPojo quizPojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        quizPojo = (QuizPojo) DataHolder.getData("quizPojo");
        ((TextView) findViewById(R.id.tv_type)).setText(getIntent().getStringExtra("examType"));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExam();
            }
        });
        RequestBase req = CommonUtil.getApiBasicReq();
        req.setQuiz(new QuizPojo());
        req.getQuiz().set_id(getIntent().getStringExtra("examId"));
        RestApi.examApi.getExamInfo(Constant.getAuth(), Constant.selUserPojo.getLoginId(), req).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                    quizPojo = response.body().getQuiz();
                    ((TextView) findViewById(R.id.tv_title)).setText(quizPojo.getTitle());
                    ((TextView) findViewById(R.id.tv_duration)).setText("Duration : " + quizPojo.getExamDuration() + " min");
                    findViewById(R.id.btn_start).setVisibility(quizPojo.getExamType() == CoreEnum.EXAM_TYPE.SUBJECTIVE ? View.VISIBLE : View.GONE);
                } else {
                    Toast.makeText(ExamInfoActivityNew.this, "Exam not available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Toast.makeText(ExamInfoActivityNew.this, "Server not reachable", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startExam() {
        RequestBase req = CommonUtil.getApiBasicReq();
        req.setQuiz(quizPojo);
        RestApi.examApi.startExam(Constant.getAuth(), Constant.selUserPojo.getLoginId(), req).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                    DataHolder.setData("quiz", quizPojo);
                    DataHolder.setData("quizTakenPojo", response.body().getQuizTaken());
                    startActivityForResult(new Intent(ExamInfoActivityNew.this, SubjectiveExamActivity.class), EXAM);
                } else {
                    Toast.makeText(ExamInfoActivityNew.this, "Unable to start the exam", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Toast.makeText(ExamInfoActivityNew.this, "Server not reachable", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXAM && resultCode == 2) {
            finish();
        }
    }
}
