/*
 * Wires a HintAdapter into a Spinner and forwards selections to a Callback, filtering out the
 * hint; init() must be called once after construction before any selection reaches the callback.
 */
package com.telverio.renraria.app.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Joins a Spinner to its HintAdapter. The callback hears of real items only, never of the hint.
 */
public class HintSpinner<T> {
    private final Spinner spinner;
    private final HintAdapter<T> adapter;
    private final Callback<T> callback;

    public HintSpinner(Spinner spinner, HintAdapter<T> adapter, Callback<T> callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    public void init() {
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null item is the hint row, so selecting it reports nothing, including the
                // Spinner's own first selection when the hint sits at that position.
                T item = adapter.getItem(position);
                if (item != null) {
                    callback.onItemSelected(position, item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public interface Callback<T> {
        void onItemSelected(int position, T itemAtPosition);
    }
}
