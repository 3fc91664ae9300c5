package com.pdftron.pdf.widget.toolbar.component;

/**
 * Stand-in for PDFTron's default toolbars (PDFTron is not served): the ids of their buttons.
 */
public class DefaultToolbars {
    public enum ButtonId {
        INK(1), FREE_TEXT(2), PERIMETER(3), UNDO(4), REDO(5);

        private final int value;

        ButtonId(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
