/*
 * Every Builder method returns the same builder without reading its argument, so the calls chain
 * in any order and build can come at any point.
 */
package com.pdftron.pdf.config;

import com.pdftron.pdf.dialog.ViewModePickerDialogFragment;
import com.pdftron.pdf.widget.toolbar.builder.AnnotationToolbarBuilder;

/**
 * Stand-in for PDFTron's viewer settings (PDFTron is not served): the stand-in viewer draws
 * none of them, so the builder takes each option and keeps none.
 */
public class ViewerConfig {

    public static class Builder {
        public Builder toolManagerBuilder(ToolManagerBuilder value) {
            return this;
        }

        public Builder addToolbarBuilder(AnnotationToolbarBuilder value) {
            return this;
        }

        public Builder hideToolbars(String[] value) {
            return this;
        }

        public Builder toolbarTitle(String value) {
            return this;
        }

        public Builder hideViewModeItems(ViewModePickerDialogFragment.ViewModePickerItems[] value) {
            return this;
        }

        public Builder fullscreenModeEnabled(boolean value) {
            return this;
        }

        public Builder multiTabEnabled(boolean value) {
            return this;
        }

        public Builder documentEditingEnabled(boolean value) {
            return this;
        }

        public Builder longPressQuickMenuEnabled(boolean value) {
            return this;
        }

        public Builder showPageNumberIndicator(boolean value) {
            return this;
        }

        public Builder pageStackEnabled(boolean value) {
            return this;
        }

        public Builder showBottomNavBar(boolean value) {
            return this;
        }

        public Builder showTopToolbar(boolean value) {
            return this;
        }

        public Builder showBottomToolbar(boolean value) {
            return this;
        }

        public Builder showThumbnailView(boolean value) {
            return this;
        }

        public Builder showBookmarksView(boolean value) {
            return this;
        }

        public Builder showSearchView(boolean value) {
            return this;
        }

        public Builder showShareOption(boolean value) {
            return this;
        }

        public Builder showDocumentSettingsOption(boolean value) {
            return this;
        }

        public Builder showAnnotationToolbarOption(boolean value) {
            return this;
        }

        public Builder showFormToolbarOption(boolean value) {
            return this;
        }

        public Builder showFillAndSignToolbarOption(boolean value) {
            return this;
        }

        public Builder showReflowOption(boolean value) {
            return this;
        }

        public Builder showEditMenuOption(boolean value) {
            return this;
        }

        public Builder showViewLayersToolbarOption(boolean value) {
            return this;
        }

        public Builder showOpenFileOption(boolean value) {
            return this;
        }

        public Builder showOpenUrlOption(boolean value) {
            return this;
        }

        public Builder showEditPagesOption(boolean value) {
            return this;
        }

        public Builder showPrintOption(boolean value) {
            return this;
        }

        public Builder showSaveCopyOption(boolean value) {
            return this;
        }

        public Builder showCloseTabOption(boolean value) {
            return this;
        }

        public Builder showAnnotationsList(boolean value) {
            return this;
        }

        public Builder showOutlineList(boolean value) {
            return this;
        }

        public Builder showUserBookmarksList(boolean value) {
            return this;
        }

        public Builder navigationListAsSheetOnLargeDevice(boolean value) {
            return this;
        }

        public Builder rightToLeftModeEnabled(boolean value) {
            return this;
        }

        public Builder showRightToLeftOption(boolean value) {
            return this;
        }

        public Builder thumbnailViewEditingEnabled(boolean value) {
            return this;
        }

        public Builder userBookmarksListEditingEnabled(boolean value) {
            return this;
        }

        public Builder annotationsListEditingEnabled(boolean value) {
            return this;
        }

        public Builder useStandardLibrary(boolean value) {
            return this;
        }

        public Builder showToolbarSwitcher(boolean value) {
            return this;
        }

        /**
         * This stub returns a new ViewerConfig holding no settings, whatever was passed before,
         * whereas PDFTron's builder carries each chosen option into the config it builds.
         */
        public ViewerConfig build() {
            return new ViewerConfig();
        }
    }
}
