/*
 * Callback for a tap on an item's image, with the item's position.
 */
package com.eldabex.fakecallapp.helper;

import android.view.View;

public interface OnitemClickListner {
    void onImageClick(View view,int pos);
}
