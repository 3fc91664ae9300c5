package com.telverio.renraria.rest.pojo;

import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import java.io.Serializable;

/**
 * One row of a file listing: a folder, file, quiz, meeting, institute or featured entry.
 */
public class FileDetailView implements Serializable {
    private String _id;
    private String tvcname;
    private String tvcftype;
    private String tvcuploadedby;
    private String restabspath;
    private String parentpath;
    private FolderPojo folderPojo;
    private FilePojo filePojo;
    private QuizPojo quizPojo;
    private String start_time;
    private String duration;
    private String start_url;
    private String join_url;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTvcname() {
        return tvcname;
    }

    public void setTvcname(String tvcname) {
        this.tvcname = tvcname;
    }

    public String getTvcftype() {
        return tvcftype;
    }

    public void setTvcftype(String tvcftype) {
        this.tvcftype = tvcftype;
    }

    public String getTvcuploadedby() {
        return tvcuploadedby;
    }

    public void setTvcuploadedby(String tvcuploadedby) {
        this.tvcuploadedby = tvcuploadedby;
    }

    public String getRestabspath() {
        return restabspath;
    }

    public void setRestabspath(String restabspath) {
        this.restabspath = restabspath;
    }

    public String getParentpath() {
        return parentpath;
    }

    public void setParentpath(String parentpath) {
        this.parentpath = parentpath;
    }

    public FolderPojo getFolderPojo() {
        return folderPojo;
    }

    public void setFolderPojo(FolderPojo folderPojo) {
        this.folderPojo = folderPojo;
    }

    public FilePojo getFilePojo() {
        return filePojo;
    }

    public void setFilePojo(FilePojo filePojo) {
        this.filePojo = filePojo;
    }

    public QuizPojo getQuizPojo() {
        return quizPojo;
    }

    public void setQuizPojo(QuizPojo quizPojo) {
        this.quizPojo = quizPojo;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStart_url() {
        return start_url;
    }

    public void setStart_url(String start_url) {
        this.start_url = start_url;
    }

    public String getJoin_url() {
        return join_url;
    }

    public void setJoin_url(String join_url) {
        this.join_url = join_url;
    }
}
