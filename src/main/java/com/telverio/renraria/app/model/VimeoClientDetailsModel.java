package com.telverio.renraria.app.model;

import java.io.Serializable;

public class VimeoClientDetailsModel implements Serializable {
    private int vimeoInstituteId;
    private String vimeoPersonalAccessToken;

    public int getVimeoInstituteId() {
        return vimeoInstituteId;
    }

    public void setVimeoInstituteId(int vimeoInstituteId) {
        this.vimeoInstituteId = vimeoInstituteId;
    }

    public String getVimeoPersonalAccessToken() {
        return vimeoPersonalAccessToken;
    }

    public void setVimeoPersonalAccessToken(String vimeoPersonalAccessToken) {
        this.vimeoPersonalAccessToken = vimeoPersonalAccessToken;
    }
}
