package com.pdftron.pdf.dialog;

/**
 * Stand-in for PDFTron's view mode picker (PDFTron is not served): the modes a viewer may hide.
 */
public class ViewModePickerDialogFragment {
    public enum ViewModePickerItems {
    }
}
