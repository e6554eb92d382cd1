// Stand-in for the Matisse library's original-image check callback: a small replacement written from the app's callers.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
