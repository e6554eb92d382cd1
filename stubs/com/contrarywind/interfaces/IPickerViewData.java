// Stand-in for the picker library's item text interface: a small replacement written from the app's callers.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
