/*
 * Supplies item views for a wheel control, including a view for empty slots, and lets observers
 * register for data changes.
 */
package com.zenrilio.what.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    int getItemsCount();

    void unregisterDataSetObserver(DataSetObserver observer);

    void registerDataSetObserver(DataSetObserver observer);
}
