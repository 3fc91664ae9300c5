package com.telverio.renraria.rest.pojo.quiz;

import java.io.Serializable;

/**
 * One attempt at a quiz. startTime (ms since the epoch) and examDuration (minutes) give the time left.
 */
public class QuizTakenPojo implements Serializable {
    private String _id;
    private Boolean quizFinish;
    private Long startTime;
    private Integer examDuration;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setQuizFinish(Boolean quizFinish) {
        this.quizFinish = quizFinish;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getExamDuration() {
        return examDuration;
    }
}
