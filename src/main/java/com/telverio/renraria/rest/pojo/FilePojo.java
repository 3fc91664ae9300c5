/*
 * Describes one uploaded file or link in both directions. Setters fill the fields the app sends,
 * such as id, name, link, content type, metadata list and paths, while the rest, such as cover
 * photo, institute id, video details, download flag, upload id and size, only come back from the
 * server.
 */
package com.telverio.renraria.rest.pojo;

import java.io.Serializable;
import java.util.List;

public class FilePojo implements Serializable {
    private String _id;
    private String fileName;
    private String link;
    private String fileContentType;
    /**
     * May be null rather than empty when the key is missing.
     */
    private List<ContentMetaInfo> contentMetaInfoList;
    private String absPath;
    private String absParentPath;
    private String showAbsPath;
    private String coverPhoto;
    private String inst_id;
    /**
     * A primitive, so it reads false when the reply omits it.
     */
    private boolean isVimeoLink;
    private String vimeoId;
    /**
     * Unlike isVimeoLink, this is a Boolean, so it is null when absent, and unboxing it then
     * throws NullPointerException.
     */
    private Boolean isDownload;
    private String uploadId;
    /**
     * Null, not zero, when the reply leaves it out.
     */
    private Long fileSize;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public void setAbsParentPath(String absParentPath) {
        this.absParentPath = absParentPath;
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

    public boolean getIsVimeoLink() {
        return isVimeoLink;
    }

    public String getVimeoId() {
        return vimeoId;
    }

    public Boolean getIsDownload() {
        return isDownload;
    }

    public String getUploadId() {
        return uploadId;
    }

    public Long getFileSize() {
        return fileSize;
    }
}
