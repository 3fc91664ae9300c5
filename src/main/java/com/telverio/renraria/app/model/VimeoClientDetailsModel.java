/*
 * A serializable holder of an institute's Vimeo id and a personal access token; the id can only be
 * set and the token only read.
 */
package com.telverio.renraria.app.model;

import java.io.Serializable;

public class VimeoClientDetailsModel implements Serializable {
    private int vimeoInstituteId;
    private String vimeoPersonalAccessToken;

    public void setVimeoInstituteId(int vimeoInstituteId) {
        this.vimeoInstituteId = vimeoInstituteId;
    }

    public String getVimeoPersonalAccessToken() {
        return vimeoPersonalAccessToken;
    }
}
