/*
 * Read-only folder details from a listing row: a path, a path to show, a cover photo and an
 * institute id, filled only by JSON reading.
 */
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

    public String getShowAbsPath() {
        return showAbsPath;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getInst_id() {
        return inst_id;
    }
}
