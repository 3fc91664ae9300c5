package com.pdftron.pdf.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.pdftron.pdf.controls.PdfViewCtrlTabHostFragment2;

/**
 * Stand-in for PDFTron's viewer builder (PDFTron is not served): it hands the document to the
 * stand-in viewer fragment, which needs no password, settings or theme to show its name.
 */
public class ViewerBuilder2 {
    private final Bundle args = new Bundle();

    public static ViewerBuilder2 withUri(Uri uri, String password) {
        ViewerBuilder2 builder = new ViewerBuilder2();
        builder.args.putParcelable(PdfViewCtrlTabHostFragment2.ARG_URI, uri);
        return builder;
    }

    public ViewerBuilder2 usingConfig(ViewerConfig config) {
        return this;
    }

    public ViewerBuilder2 usingTheme(int theme) {
        return this;
    }

    public PdfViewCtrlTabHostFragment2 build(Context context) {
        PdfViewCtrlTabHostFragment2 fragment = new PdfViewCtrlTabHostFragment2();
        fragment.setArguments(args);
        return fragment;
    }
}
