package com.tonicartos.superslim;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SuperSLiM's grid section manager, which no registry here serves: its id and the
 * row LayoutParams that the adapters set. The list they sit in is laid out by an ordinary
 * RecyclerView layout manager, which reads the plain width and height, so a row's section is
 * taken and not kept.
 */
public class GridSLM {
    public static final int ID = 2;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int HEADER_INLINE = 0x01;
        public static final int HEADER_OVERLAY = 0x08;

        public int headerDisplay = HEADER_INLINE;
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            return new LayoutParams(source != null ? source : new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }

        public boolean isHeaderInline() {
            return (headerDisplay & HEADER_INLINE) != 0;
        }

        public boolean isHeaderOverlay() {
            return (headerDisplay & HEADER_OVERLAY) != 0;
        }

        public void setSlm(int id) {
        }

        public void setColumnWidth(int columnWidth) {
        }

        public void setFirstPosition(int firstPosition) {
        }
    }
}
