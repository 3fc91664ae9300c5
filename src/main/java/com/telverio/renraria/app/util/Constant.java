package com.telverio.renraria.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.telverio.renraria.app.activity.MainActivity;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.fragment.tab.DashBoardTab;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.FilePojo;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.UserPojo;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import com.telverio.renraria.rest.service.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's shared state and its calls to the server that several screens make.
 */
public class Constant {
    public enum SUCCESS_FAIL {
        SUCCESS, REQUEST_FAILED
    }

    public enum ENUM_FOLDER_TYPE {
        SELF
    }

    /**
     * The ending of the file that keeps a download's password, when the server sends one (see
     * CommonUtil.getPasswordFile).
     */
    public static final String PASSWORD_SUFFIX = ".pwd";
    public static UserPojo selUserPojo;
    /**
     * The folder downloads go under, ending in "/": BASE_PATH + folder type + the file's path.
     */
    public static String BASE_PATH;
    public static ENUM_FOLDER_TYPE folderType = ENUM_FOLDER_TYPE.SELF;
    /**
     * The folders the dashboard has entered, the one shown on top.
     */
    public static Stack<String> pathStack = new Stack<>();
    /**
     * The last listing of each institute, by institute id; the signed-in user's own under null.
     */
    public static Map<String, RequestBase> instituteFiles = new HashMap<>();
    public static boolean isInsideSharedInst;
    public static String sharedInstId;
    public static boolean isJoinExamFlow;
    public static String accessType;
    public static boolean isUserRoleExists;
    public static boolean isUserRoleSelected;
    public static boolean isRedownloadPaper;
    private static ProgressDialog progressDialog;

    public static String getAuth() {
        return getAuth(selUserPojo.getLoginId());
    }

    /**
     * Basic authorization of the login id with the signed-in user's token.
     */
    public static String getAuth(String loginId) {
        String token = selUserPojo != null ? selUserPojo.getToken() : null;
        return "Basic " + android.util.Base64.encodeToString((loginId + ":" + token).getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * The file at path; where it is missing, the message is shown. Null for a null path.
     */
    public static File openFile(String path, String message, Activity activity) {
        File file = path != null ? new File(path) : null;
        if ((file == null || !file.exists()) && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
        }
        return file;
    }

    /**
     * Fetches the file to BASE_PATH + type + its absPath, then tells the listener.
     */
    public static void downloadFile(FilePojo filePojo, ENUM_FOLDER_TYPE type, final DownloadedFileListener listener, Context context) {
        final File target = new File(BASE_PATH + type + filePojo.getAbsPath());
        download(filePojo.get_id(), target, new Runnable() {
            @Override
            public void run() {
                listener.openDownloadedFile();
            }
        }, listener);
    }

    public static String getQuizFileAbsPath(QuizPojo quizPojo, String fileId) {
        return BASE_PATH + "QUIZ/" + quizPojo.get_id() + "/" + fileId + ".pdf";
    }

    /**
     * Fetches the quiz's question paper, then its solution where it has one, to
     * getQuizFileAbsPath, and tells the listener once both are there.
     */
    public static void downloadQuizFile(final QuizPojo quizPojo, UserPojo userPojo, Activity activity, final DownloadedFileListener listener) {
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                listener.openDownloadedFile();
            }
        };
        final Runnable solution = quizPojo.getGfssolid() == null ? done : new Runnable() {
            @Override
            public void run() {
                download(quizPojo.getGfssolid(), new File(getQuizFileAbsPath(quizPojo, quizPojo.getGfssolid())), done, listener);
            }
        };
        if (quizPojo.getGfsqueid() == null) {
            solution.run();
        } else {
            download(quizPojo.getGfsqueid(), new File(getQuizFileAbsPath(quizPojo, quizPojo.getGfsqueid())), solution, listener);
        }
    }

    /**
     * Drops the quiz's papers kept on the device and fetches them again.
     */
    public static void createQuizs(QuizPojo quizPojo, UserPojo userPojo, Activity activity, DownloadedFileListener listener) {
        new File(getQuizFileAbsPath(quizPojo, quizPojo.getGfsqueid())).delete();
        new File(getQuizFileAbsPath(quizPojo, quizPojo.getGfssolid())).delete();
        downloadQuizFile(quizPojo, userPojo, activity, listener);
    }

    private static void download(String fileId, final File target, final Runnable onDone, final DownloadedFileListener listener) {
        RequestBase req = CommonUtil.getApiBasicReq();
        FilePojo file = new FilePojo();
        file.set_id(fileId);
        req.setFile(file);
        RestApi.instituteApi.downloadFile(getAuth(), selUserPojo.getLoginId(), req).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    target.getParentFile().mkdirs();
                    Files.write(target.toPath(), response.body().bytes());
                    String password = response.headers().get("X-Pdf-Password");
                    File passwordFile = CommonUtil.getPasswordFile(target);
                    if (password != null) {
                        Files.write(passwordFile.toPath(), password.getBytes(StandardCharsets.UTF_8));
                    } else {
                        passwordFile.delete();
                    }
                } catch (IOException e) {
                    target.delete();
                    listener.downloadFailed(e);
                    return;
                }
                onDone.run();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.downloadFailed(t);
            }
        });
    }

    /**
     * Fetches the signed-in user's institute listing and shows it on the tab shown.
     */
    public static void getInstituteWiseFilesFromServer(Activity activity) {
        fetchFiles(CommonUtil.getApiBasicReq(), null);
    }

    /**
     * Fetches a shared institute's listing and shows it on the file tab.
     */
    public static void getInstituteWiseFilesFromServer2(Context context, FileDetailView fileDetailView) {
        RequestBase req = CommonUtil.getApiBasicReq();
        req.getInst().set_id(fileDetailView.get_id());
        fetchFiles(req, fileDetailView.get_id());
    }

    private static void fetchFiles(RequestBase req, final String instId) {
        RestApi.instituteApi.getInstituteWiseFiles(getAuth(), selUserPojo.getLoginId(), req).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                stopProgressDialog();
                if (response.body() == null || !CommonUtil.isTrue(response.body().getStatus())) {
                    return;
                }
                instituteFiles.put(instId, response.body());
                // The dashboard shows only the user's own institute.
                if (instId == null || !(MainActivity.curFragment instanceof DashBoardTab)) {
                    MainActivity.refreshTab();
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                stopProgressDialog();
            }
        });
    }

    /**
     * A spinner until the next listing arrives.
     */
    public static void startProgressDialog(Context context) {
        stopProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private static void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Keeps the signed-in user and the exam flags, which live in static fields, across a process
     * restart.
     */
    public static void saveInstanceState(Activity activity) {
        if (selUserPojo == null) {
            return;
        }
        prefs(activity).edit()
                .putString("selUserPojo", JsonUtil.objectToJson(selUserPojo))
                .putBoolean("isJoinExamFlow", isJoinExamFlow)
                .putString("accessType", accessType)
                .putBoolean("isUserRoleExists", isUserRoleExists)
                .putBoolean("isUserRoleSelected", isUserRoleSelected)
                .apply();
    }

    public static void restoreInstanceState(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        if (selUserPojo != null || !prefs.contains("selUserPojo")) {
            return;
        }
        selUserPojo = JsonUtil.jsonToObject(prefs.getString("selUserPojo", null), UserPojo.class);
        isJoinExamFlow = prefs.getBoolean("isJoinExamFlow", false);
        accessType = prefs.getString("accessType", null);
        isUserRoleExists = prefs.getBoolean("isUserRoleExists", false);
        isUserRoleSelected = prefs.getBoolean("isUserRoleSelected", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Constant", Context.MODE_PRIVATE);
    }
}
