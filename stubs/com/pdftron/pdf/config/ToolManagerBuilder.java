package com.pdftron.pdf.config;

/**
 * Stand-in for PDFTron's tool manager settings (PDFTron is not served).
 */
public class ToolManagerBuilder {
    private boolean realTimeAnnotEdit = true;
    private boolean disableQuickMenu;

    public static ToolManagerBuilder from() {
        return new ToolManagerBuilder();
    }

    public ToolManagerBuilder setRealTimeAnnotEdit(boolean realTimeAnnotEdit) {
        this.realTimeAnnotEdit = realTimeAnnotEdit;
        return this;
    }

    public ToolManagerBuilder setDisableQuickMenu(boolean disableQuickMenu) {
        this.disableQuickMenu = disableQuickMenu;
        return this;
    }
}
