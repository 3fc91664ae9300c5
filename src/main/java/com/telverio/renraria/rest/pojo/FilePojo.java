package com.telverio.renraria.rest.pojo;

import java.io.Serializable;
import java.util.List;

public class FilePojo implements Serializable {
    private String _id;
    private String fileName;
    private String link;
    private String fileContentType;
    private List<ContentMetaInfo> contentMetaInfoList;
    private String absPath;
    private String absParentPath;
    private String showAbsPath;
    private String coverPhoto;
    private String inst_id;
    private boolean isVimeoLink;
    private String vimeoId;
    private Boolean isDownload;
    private String uploadId;
    private Long fileSize;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFileContentType() {
        return fileContentType;
    }

    public void setFileContentType(String fileContentType) {
        this.fileContentType = fileContentType;
    }

    public List<ContentMetaInfo> getContentMetaInfoList() {
        return contentMetaInfoList;
    }

    public void setContentMetaInfoList(List<ContentMetaInfo> contentMetaInfoList) {
        this.contentMetaInfoList = contentMetaInfoList;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getAbsParentPath() {
        return absParentPath;
    }

    public void setAbsParentPath(String absParentPath) {
        this.absParentPath = absParentPath;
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

    public boolean getIsVimeoLink() {
        return isVimeoLink;
    }

    public void setIsVimeoLink(boolean isVimeoLink) {
        this.isVimeoLink = isVimeoLink;
    }

    public String getVimeoId() {
        return vimeoId;
    }

    public void setVimeoId(String vimeoId) {
        this.vimeoId = vimeoId;
    }

    public Boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(Boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
