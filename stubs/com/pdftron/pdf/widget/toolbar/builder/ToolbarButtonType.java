package com.pdftron.pdf.widget.toolbar.builder;

/**
 * Stand-in for PDFTron's toolbar button kinds (PDFTron is not served).
 */
public enum ToolbarButtonType {
    INK, FREE_TEXT, PAN, UNDO, REDO
}
