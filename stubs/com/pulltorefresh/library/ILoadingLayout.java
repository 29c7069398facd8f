// Stand-in for the repackaged Android-PullToRefresh library (not served here): the loading header.
package com.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLoadingDrawable(Drawable drawable);
}
