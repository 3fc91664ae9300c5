package com.telverio.renraria.app.util;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.telverio.renraria.rest.pojo.InstitutePojo;
import com.telverio.renraria.rest.pojo.RequestBase;
import com.telverio.renraria.rest.pojo.UserPojo;
import com.telverio.renraria.rest.pojo.quiz.QuizTakenPojo;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

public class CommonUtil {

    /**
     * The MIME type from the file's extension; application/octet-stream where none is known.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path.replace(" ", "%20")).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        return type != null ? type : "application/octet-stream";
    }

    public static RequestBase getApiBasicReq() {
        return getApiBasicReq(Constant.selUserPojo);
    }

    /**
     * A request naming the user and the user's institute, the base of most calls.
     */
    public static RequestBase getApiBasicReq(UserPojo userPojo) {
        RequestBase requestBase = new RequestBase();
        UserPojo user = new UserPojo();
        user.set_id(userPojo.get_id());
        user.setLoginId(userPojo.getLoginId());
        requestBase.setUser(user);
        InstitutePojo inst = new InstitutePojo();
        inst.set_id(userPojo.getInst_id());
        requestBase.setInst(inst);
        return requestBase;
    }

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /**
     * The password the server sent with the file's download, kept beside it by
     * Constant.downloadFile; null where the file has none.
     */
    public static String getPdfPassword(File file) {
        if (file == null) {
            return null;
        }
        File passwordFile = getPasswordFile(file);
        try {
            return passwordFile.exists() ? new String(Files.readAllBytes(passwordFile.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Where Constant.downloadFile keeps a file's password: beside it, under its name without the
     * extension, so that it stays with a downloaded .docx renamed to its .pdf.
     */
    public static File getPasswordFile(File file) {
        return new File(file.getPath().replaceFirst("\\.[^./]*$", "") + Constant.PASSWORD_SUFFIX);
    }

    /**
     * Time left in the attempt, as a Date whose getTime() is the remaining milliseconds (never
     * below zero).
     */
    public static Date calculateRemainingTime(QuizTakenPojo quizTakenPojo) {
        long end = quizTakenPojo.getStartTime() + quizTakenPojo.getExamDuration() * 60000L;
        return new Date(Math.max(0, end - System.currentTimeMillis()));
    }

    public static String base64Decode(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static boolean isAdminRole() {
        return hasRole("Admin");
    }

    public static boolean isStudentRole() {
        return hasRole("Student");
    }

    public static boolean isProfessorRole() {
        return hasRole("Professor");
    }

    private static boolean hasRole(String role) {
        return Constant.selUserPojo != null && role.equalsIgnoreCase(Constant.selUserPojo.getRolename());
    }
}
