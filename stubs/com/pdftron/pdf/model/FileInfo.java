package com.pdftron.pdf.model;

/**
 * Stand-in for PDFTron's file record (PDFTron is not served): a document's name and path.
 */
public class FileInfo {
    private final String fileName;
    private final String absolutePath;

    public FileInfo(String fileName, String absolutePath) {
        this.fileName = fileName;
        this.absolutePath = absolutePath;
    }
}
