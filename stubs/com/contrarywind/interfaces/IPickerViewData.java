/*
 * Stand-in for Android-PickerView 4.x (not served by the registry): an option that the picker
 * shows by its text.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
