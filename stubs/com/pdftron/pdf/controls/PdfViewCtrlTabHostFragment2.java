/*
 * Of all the TabHostListener methods, only onTabDocumentLoaded is ever called. It runs
 * synchronously inside onCreateView, with the URI text or null, and reaches only listeners added
 * before then; PDFTron calls it once the document has loaded.
 */
package com.pdftron.pdf.controls;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pdftron.pdf.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PDFTron's viewer (PDFTron is a renderer, not served): it renders nothing, but
 * shows the name of the document it was given, so a screen can be seen to open it, and tells its
 * listeners when that document is loaded.
 */
public class PdfViewCtrlTabHostFragment2 extends Fragment {
    public static final String ARG_URI = "uri";
    private final List<TabHostListener> listeners = new ArrayList<>();

    public void addHostListener(TabHostListener listener) {
        listeners.add(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable(ARG_URI) : null;
        TextView textView = new TextView(inflater.getContext());
        textView.setText(uri != null ? uri.getLastPathSegment() : "No document");
        for (TabHostListener listener : listeners) {
            listener.onTabDocumentLoaded(uri != null ? uri.toString() : null);
        }
        return textView;
    }

    public interface TabHostListener {
        boolean onToolbarCreateOptionsMenu(Menu menu, MenuInflater inflater);

        boolean onToolbarPrepareOptionsMenu(Menu menu);

        boolean onToolbarOptionsItemSelected(MenuItem menuItem);

        void onTabChanged(String tag);

        void onTabDocumentLoaded(String tag);

        void onTabHostHidden();

        void onTabHostShown();

        void onNavButtonPressed();

        void onLastTabClosed();

        boolean onOpenDocError();

        void onStartSearchMode();

        void onExitSearchMode();

        boolean canRecreateActivity();

        boolean canShowFileInFolder();

        boolean canShowFileCloseSnackbar();

        void onShowFileInFolder(String fileName, String filePath, int itemSource);

        void onJumpToSdCardFolder();

        void onTabPaused(FileInfo fileInfo, boolean forceSave);
    }
}
