/*
 * Holds descriptive strings for a file's content: a topic, subtopic, kind of material,
 * description, and subject with its name, as plain getters and setters with no checks.
 */
package com.telverio.renraria.rest.pojo;

import java.io.Serializable;

/**
 * Must stay Serializable because FilePojo, itself Serializable, holds a list of these, and Java
 * serialization throws on any object in the graph that is not.
 */
public class ContentMetaInfo implements Serializable {
    private String topic;
    private String subtopic;
    private String typeOfMaterial;
    private String desc;
    private String subject;
    private String subjectName;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSubtopic() {
        return subtopic;
    }

    public void setSubtopic(String subtopic) {
        this.subtopic = subtopic;
    }

    public String getTypeOfMaterial() {
        return typeOfMaterial;
    }

    public void setTypeOfMaterial(String typeOfMaterial) {
        this.typeOfMaterial = typeOfMaterial;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
