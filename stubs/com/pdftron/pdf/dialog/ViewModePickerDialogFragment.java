package com.pdftron.pdf.dialog;

/**
 * Stand-in for PDFTron's view mode picker (PDFTron is not served): the modes a viewer may hide.
 */
public class ViewModePickerDialogFragment {
    public enum ViewModePickerItems {
        ITEM_ID_CONTINUOUS, ITEM_ID_TEXT_SIZE, ITEM_ID_ROTATION, ITEM_ID_USERCROP, ITEM_ID_REFLOW
    }
}
