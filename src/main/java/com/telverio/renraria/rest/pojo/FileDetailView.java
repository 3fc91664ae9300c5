/*
 * Carries one listing row as read from the server: a display name, a type string, paths, nested
 * folder, file and quiz objects, and four time, duration and URL strings kept unparsed. The class
 * has only getters, so its fields are filled by reflection during JSON reading, matched by field
 * name.
 */
package com.telverio.renraria.rest.pojo;

import com.telverio.renraria.rest.pojo.quiz.QuizPojo;
import java.io.Serializable;

/**
 * One row of a file listing: a folder, file, quiz, meeting, institute or featured entry.
 */
public class FileDetailView implements Serializable {
    /**
     * The underscore in the name lets this field match the _id key when keys are mapped by field
     * name.
     */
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

    /**
     * AppTestBase.listed picks rows by comparing against this value.
     */
    public String getTvcname() {
        return tvcname;
    }

    public String getTvcftype() {
        return tvcftype;
    }

    public String getTvcuploadedby() {
        return tvcuploadedby;
    }

    public String getRestabspath() {
        return restabspath;
    }

    public String getParentpath() {
        return parentpath;
    }

    public FolderPojo getFolderPojo() {
        return folderPojo;
    }

    public FilePojo getFilePojo() {
        return filePojo;
    }

    public QuizPojo getQuizPojo() {
        return quizPojo;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getDuration() {
        return duration;
    }

    public String getStart_url() {
        return start_url;
    }

    public String getJoin_url() {
        return join_url;
    }
}
