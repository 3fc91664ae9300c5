package com.telverio.renraria.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The instructions of the exam of the "examId" extra, from the server.
 */
public class ExamInstructionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Instructions");
        final TextView tv_instructions = new TextView(this);
        tv_instructions.setPadding(32, 32, 32, 32);
        setContentView(tv_instructions);
        RequestBase req = CommonUtil.getApiBasicReq();
        req.setQuiz(new QuizPojo());
        req.getQuiz().set_id(getIntent().getStringExtra("examId"));
        RestApi.examApi.getExamInfo(Constant.getAuth(), Constant.selUserPojo.getLoginId(), req).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                boolean ok = response.body() != null && CommonUtil.isTrue(response.body().getStatus());
                tv_instructions.setText(ok ? response.body().getQuiz().getInstructions() : "Instructions not available");
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                tv_instructions.setText("Instructions not available");
            }
        });
    }
}
