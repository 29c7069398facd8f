package com.velbevo.mall.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mylibrary.SharedPreferencesUtils;

/**
 * Base of the main screen's pages: the shared context, preferences, image loader and screen
 * width. onCreateView hands over to createView, loadData runs when the page is shown, and
 * subOnReceive hears the positions the host passes on.
 */
public abstract class JPBaseFragment extends Fragment {
    /**
     * Static, so every page shares the context of whichever page attached last.
     */
    protected static Context mContext;
    /**
     * Null before onAttach, so isLogin needs an attached page.
     */
    protected SharedPreferences sp;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();
    /**
     * Width in pixels, read once when the page attaches.
     */
    protected int screenWidth;

    /** A click listener that pages can write as new OnClickListener(). */
    public interface OnClickListener extends View.OnClickListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        sp = SharedPreferencesUtils.getPreferences(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called each time the page is shown, so it may run many times and must stand repeating.
     */
    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only true triggers a load. Hiding a page loads nothing.
        if (isVisibleToUser) {
            loadData();
        }
    }

    /** A new position from the host. */
    public void subOnReceive(AMapLocation location) {
    }

    public boolean isLogin() {
        // Logged in only when the preferences hold state as true. A missing key reads as false.
        return sp.getBoolean("state", false);
    }

    public void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void stopMyDialog() {
        // Does nothing when detached or hosted by anything other than a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopMyDialog();
        }
    }
}
