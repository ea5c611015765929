/*
 * Callback a row uses to report its tapped view and position.
 */
package com.example.sonyvpceh.printingapplication;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
