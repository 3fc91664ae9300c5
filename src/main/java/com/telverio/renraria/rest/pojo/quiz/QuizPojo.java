package com.telverio.renraria.rest.pojo.quiz;

import com.telverio.renraria.app.util.CoreEnum;
import java.io.Serializable;

public class QuizPojo implements Serializable {
    private String _id;
    private String title;
    private CoreEnum.EXAM_TYPE examType;
    private Integer examDuration;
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

    public void setExamDuration(Integer examDuration) {
        this.examDuration = examDuration;
    }

    public boolean getPracticeMode() {
        return practiceMode;
    }

    public void setPracticeMode(boolean practiceMode) {
        this.practiceMode = practiceMode;
    }

    public String getGfsqueid() {
        return gfsqueid;
    }

    public void setGfsqueid(String gfsqueid) {
        this.gfsqueid = gfsqueid;
    }

    public String getGfssolid() {
        return gfssolid;
    }

    public void setGfssolid(String gfssolid) {
        this.gfssolid = gfssolid;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
