package com.pdftron.pdf.widget.toolbar.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PDFTron's annotation toolbar builder (PDFTron is not served): a named list of
 * tool buttons.
 */
public class AnnotationToolbarBuilder {
    private final String tag;
    private String toolbarName;
    private final List<ToolbarButtonType> buttons = new ArrayList<>();

    private AnnotationToolbarBuilder(String tag) {
        this.tag = tag;
    }

    public static AnnotationToolbarBuilder withTag(String tag) {
        return new AnnotationToolbarBuilder(tag);
    }

    public AnnotationToolbarBuilder setToolbarName(String toolbarName) {
        this.toolbarName = toolbarName;
        return this;
    }

    public AnnotationToolbarBuilder addToolButton(ToolbarButtonType type, int id) {
        buttons.add(type);
        return this;
    }

    public AnnotationToolbarBuilder addToolStickyButton(ToolbarButtonType type, int id) {
        buttons.add(type);
        return this;
    }
}
