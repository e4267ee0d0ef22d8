// Stand-in for AVLoadingIndicatorView (com.wang.avi) written for this project (only the members the app calls).
package com.wang.avi;

import android.content.Context;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
