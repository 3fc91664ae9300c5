/*
 * Adapts a list to a Spinner so that a null entry shows a hint string instead of text. The closed
 * spinner and its drop-down both go through getCustomView, which inflates the row layout and fills
 * it from the item's toString() or from hintResource.
 */
package com.telverio.renraria.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A Spinner adapter whose null item is the hint row. Subclasses draw each row in
 * getCustomView; by default a row is the layout's TextView with the item's text or the hint.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {
    private final int layoutResource;
    /**
     * A string resource id, given to TextView.setText(int) for any null item.
     */
    private final int hintResource;
    private final LayoutInflater layoutInflater;

    public HintAdapter(Context context, int layoutResource, int hintResource, List<T> data) {
        super(context, layoutResource, data);
        this.layoutResource = layoutResource;
        this.hintResource = hintResource;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and the open list share one drawing path, so overriding getCustomView
        // changes both.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = inflateLayout(parent, false);
        T item = getItem(position);
        // A layout whose root is not a TextView comes back unfilled, and a subclass must fill it
        // itself.
        if (view instanceof TextView) {
            if (item != null) {
                ((TextView) view).setText(item.toString());
            } else {
                ((TextView) view).setText(hintResource);
            }
        }
        return view;
    }

    protected View inflateLayout(ViewGroup parent, boolean attachToRoot) {
        return layoutInflater.inflate(layoutResource, parent, attachToRoot);
    }
}
