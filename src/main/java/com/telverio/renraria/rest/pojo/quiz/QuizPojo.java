/*
 * Describes a quiz as the server sends it; the id, title and exam type can also be set, while its
 * other fields are only read.
 */
package com.telverio.renraria.rest.pojo.quiz;

import com.telverio.renraria.app.util.CoreEnum;
import java.io.Serializable;

public class QuizPojo implements Serializable {
    private String _id;
    private String title;
    /**
     * Read by constant name, so the JSON must hold BASIC, PROFESSIONAL or SUBJECTIVE spelled
     * exactly.
     */
    private CoreEnum.EXAM_TYPE examType;
    /**
     * Boxed, so it may be null when absent.
     */
    private Integer examDuration;
    /**
     * A primitive, so it is false when the reply omits it.
     */
    private boolean practiceMode;
    private String gfsqueid;
    private String gfssolid;
    private String instructions;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CoreEnum.EXAM_TYPE getExamType() {
        return examType;
    }

    public void setExamType(CoreEnum.EXAM_TYPE examType) {
        this.examType = examType;
    }

    public Integer getExamDuration() {
        return examDuration;
    }

    public boolean getPracticeMode() {
        return practiceMode;
    }

    public String getGfsqueid() {
        return gfsqueid;
    }

    public String getGfssolid() {
        return gfssolid;
    }

    public String getInstructions() {
        return instructions;
    }
}
