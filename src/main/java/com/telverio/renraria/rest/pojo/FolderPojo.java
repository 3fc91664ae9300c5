package com.telverio.renraria.rest.pojo;

import java.io.Serializable;

public class FolderPojo implements Serializable {
    private String absPath;
    private String showAbsPath;
    private String coverPhoto;
    private String inst_id;

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getShowAbsPath() {
        return showAbsPath;
    }

    public void setShowAbsPath(String showAbsPath) {
        this.showAbsPath = showAbsPath;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }
}
