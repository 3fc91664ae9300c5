package com.pdftron.pdf.config;

import com.pdftron.pdf.dialog.ViewModePickerDialogFragment;
import com.pdftron.pdf.widget.toolbar.builder.AnnotationToolbarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for PDFTron's viewer settings (PDFTron is not served): each option is recorded by
 * name; the stand-in viewer draws none of them.
 */
public class ViewerConfig {
    private final Map<String, Object> options;

    private ViewerConfig(Map<String, Object> options) {
        this.options = options;
    }

    public static class Builder {
        private final Map<String, Object> options = new HashMap<>();

        private Builder set(String name, Object value) {
            options.put(name, value);
            return this;
        }

        public Builder toolManagerBuilder(ToolManagerBuilder value) {
            return set("toolManagerBuilder", value);
        }

        public Builder addToolbarBuilder(AnnotationToolbarBuilder value) {
            return set("toolbarBuilder", value);
        }

        public Builder hideToolbars(String[] value) {
            return set("hideToolbars", value);
        }

        public Builder toolbarTitle(String value) {
            return set("toolbarTitle", value);
        }

        public Builder hideViewModeItems(ViewModePickerDialogFragment.ViewModePickerItems[] value) {
            return set("hideViewModeItems", value);
        }

        public Builder fullscreenModeEnabled(boolean value) {
            return set("fullscreenModeEnabled", value);
        }

        public Builder multiTabEnabled(boolean value) {
            return set("multiTabEnabled", value);
        }

        public Builder documentEditingEnabled(boolean value) {
            return set("documentEditingEnabled", value);
        }

        public Builder longPressQuickMenuEnabled(boolean value) {
            return set("longPressQuickMenuEnabled", value);
        }

        public Builder showPageNumberIndicator(boolean value) {
            return set("showPageNumberIndicator", value);
        }

        public Builder pageStackEnabled(boolean value) {
            return set("pageStackEnabled", value);
        }

        public Builder showBottomNavBar(boolean value) {
            return set("showBottomNavBar", value);
        }

        public Builder showTopToolbar(boolean value) {
            return set("showTopToolbar", value);
        }

        public Builder showBottomToolbar(boolean value) {
            return set("showBottomToolbar", value);
        }

        public Builder showThumbnailView(boolean value) {
            return set("showThumbnailView", value);
        }

        public Builder showBookmarksView(boolean value) {
            return set("showBookmarksView", value);
        }

        public Builder showSearchView(boolean value) {
            return set("showSearchView", value);
        }

        public Builder showShareOption(boolean value) {
            return set("showShareOption", value);
        }

        public Builder showDocumentSettingsOption(boolean value) {
            return set("showDocumentSettingsOption", value);
        }

        public Builder showAnnotationToolbarOption(boolean value) {
            return set("showAnnotationToolbarOption", value);
        }

        public Builder showFormToolbarOption(boolean value) {
            return set("showFormToolbarOption", value);
        }

        public Builder showFillAndSignToolbarOption(boolean value) {
            return set("showFillAndSignToolbarOption", value);
        }

        public Builder showReflowOption(boolean value) {
            return set("showReflowOption", value);
        }

        public Builder showEditMenuOption(boolean value) {
            return set("showEditMenuOption", value);
        }

        public Builder showViewLayersToolbarOption(boolean value) {
            return set("showViewLayersToolbarOption", value);
        }

        public Builder showOpenFileOption(boolean value) {
            return set("showOpenFileOption", value);
        }

        public Builder showOpenUrlOption(boolean value) {
            return set("showOpenUrlOption", value);
        }

        public Builder showEditPagesOption(boolean value) {
            return set("showEditPagesOption", value);
        }

        public Builder showPrintOption(boolean value) {
            return set("showPrintOption", value);
        }

        public Builder showSaveCopyOption(boolean value) {
            return set("showSaveCopyOption", value);
        }

        public Builder showCloseTabOption(boolean value) {
            return set("showCloseTabOption", value);
        }

        public Builder showAnnotationsList(boolean value) {
            return set("showAnnotationsList", value);
        }

        public Builder showOutlineList(boolean value) {
            return set("showOutlineList", value);
        }

        public Builder showUserBookmarksList(boolean value) {
            return set("showUserBookmarksList", value);
        }

        public Builder navigationListAsSheetOnLargeDevice(boolean value) {
            return set("navigationListAsSheetOnLargeDevice", value);
        }

        public Builder rightToLeftModeEnabled(boolean value) {
            return set("rightToLeftModeEnabled", value);
        }

        public Builder showRightToLeftOption(boolean value) {
            return set("showRightToLeftOption", value);
        }

        public Builder thumbnailViewEditingEnabled(boolean value) {
            return set("thumbnailViewEditingEnabled", value);
        }

        public Builder userBookmarksListEditingEnabled(boolean value) {
            return set("userBookmarksListEditingEnabled", value);
        }

        public Builder annotationsListEditingEnabled(boolean value) {
            return set("annotationsListEditingEnabled", value);
        }

        public Builder useStandardLibrary(boolean value) {
            return set("useStandardLibrary", value);
        }

        public Builder showToolbarSwitcher(boolean value) {
            return set("showToolbarSwitcher", value);
        }

        public ViewerConfig build() {
            return new ViewerConfig(options);
        }
    }
}
