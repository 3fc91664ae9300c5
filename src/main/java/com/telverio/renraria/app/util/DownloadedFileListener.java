package com.telverio.renraria.app.util;

/**
 * Told by Constant's downloads whether the file arrived.
 */
public interface DownloadedFileListener {
    void openDownloadedFile();

    void downloadFailed(Object sender);
}
