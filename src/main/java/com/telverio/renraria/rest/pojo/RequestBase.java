/*
 * Groups every field any call may need into one envelope; each call fills only its own fields and
 * leaves the rest null. Fields with a setter can be sent, while status, errorCode, message,
 * subjectList and fileDetailViewList have only getters and so are only read from replies. When
 * written with JsonUtil's default Gson, null fields are left out of the JSON.
 */
package com.telverio.renraria.rest.pojo;

import com.telverio.renraria.app.model.VimeoClientDetailsModel;
import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import com.telverio.renraria.rest.pojo.quiz.QuizTakenPojo;
import java.io.Serializable;
import java.util.List;

/**
 * The body of every request to the app's server and of every reply from it.
 */
public class RequestBase implements Serializable {
    /**
     * Boxed, so a reply that omits it gives null, not false.
     */
    private Boolean status;
    private String errorCode;
    private String message;
    private FilePojo file;
    /**
     * Null, not an empty list, when the reply carries no such key.
     */
    private List<SubjectPojo> subjectList;
    private UserPojo user;
    private InstitutePojo inst;
    private QuizTakenPojo quizTaken;
    private QuizPojo quiz;
    private VimeoClientDetailsModel vimeoClntDtls;
    /**
     * Likewise null when the reply has no rows key.
     */
    private List<FileDetailView> fileDetailViewList;
    /**
     * Sent with a link that the server found already shared, once creating it anyway is confirmed.
     */
    private Boolean duplicateFileUpload;

    public Boolean getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public FilePojo getFile() {
        return file;
    }

    public void setFile(FilePojo file) {
        this.file = file;
    }

    public List<SubjectPojo> getSubjectList() {
        return subjectList;
    }

    public UserPojo getUser() {
        return user;
    }

    public void setUser(UserPojo user) {
        this.user = user;
    }

    public InstitutePojo getInst() {
        return inst;
    }

    public void setInst(InstitutePojo inst) {
        this.inst = inst;
    }

    public QuizTakenPojo getQuizTaken() {
        return quizTaken;
    }

    public void setQuizTaken(QuizTakenPojo quizTaken) {
        this.quizTaken = quizTaken;
    }

    public VimeoClientDetailsModel getVimeoClntDtls() {
        return vimeoClntDtls;
    }

    public void setVimeoClntDtls(VimeoClientDetailsModel vimeoClntDtls) {
        this.vimeoClntDtls = vimeoClntDtls;
    }

    public List<FileDetailView> getFileDetailViewList() {
        return fileDetailViewList;
    }

    public QuizPojo getQuiz() {
        return quiz;
    }

    public void setQuiz(QuizPojo quiz) {
        this.quiz = quiz;
    }

    /**
     * Only set, never read here: it exists to be sent.
     */
    public void setDuplicateFileUpload(Boolean duplicateFileUpload) {
        this.duplicateFileUpload = duplicateFileUpload;
    }
}
