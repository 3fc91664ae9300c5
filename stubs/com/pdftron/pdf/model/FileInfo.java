package com.pdftron.pdf.model;

/**
 * Stand-in for PDFTron's file record (PDFTron is not served): the stand-in viewer never pauses a
 * tab, so none is made.
 */
public class FileInfo {
}
