package com.pdftron.pdf.config;

/**
 * Stand-in for PDFTron's tool manager settings (PDFTron is not served).
 */
public class ToolManagerBuilder {
    public static ToolManagerBuilder from() {
        return new ToolManagerBuilder();
    }

    public ToolManagerBuilder setRealTimeAnnotEdit(boolean realTimeAnnotEdit) {
        return this;
    }

    public ToolManagerBuilder setDisableQuickMenu(boolean disableQuickMenu) {
        return this;
    }
}
