/*
 * Stand-in for Android-PickerView 4.x (not served by the registry): told the index of each
 * column whenever a column turns.
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
