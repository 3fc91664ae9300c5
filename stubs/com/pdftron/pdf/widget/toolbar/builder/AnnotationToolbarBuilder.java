package com.pdftron.pdf.widget.toolbar.builder;

/**
 * Stand-in for PDFTron's annotation toolbar builder (PDFTron is not served): the stand-in viewer
 * shows no toolbar, so it takes the name and buttons and keeps none.
 */
public class AnnotationToolbarBuilder {

    public static AnnotationToolbarBuilder withTag(String tag) {
        return new AnnotationToolbarBuilder();
    }

    public AnnotationToolbarBuilder setToolbarName(String toolbarName) {
        return this;
    }

    public AnnotationToolbarBuilder addToolButton(ToolbarButtonType type, int id) {
        return this;
    }

    public AnnotationToolbarBuilder addToolStickyButton(ToolbarButtonType type, int id) {
        return this;
    }
}
