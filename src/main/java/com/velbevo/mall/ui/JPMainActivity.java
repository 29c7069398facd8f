/*
 * Builds a bottom tab bar from the page tags and labels, and swaps pages inside one container
 * through fragment transactions. The shown map, keyed by tag in insertion order, is the shared
 * state: onCreate refills it with pages the fragment manager restored, show adds missing pages to
 * it, and the position listener walks it. onCreate has to finish before onPostCreate's first show,
 * so that the tabs and restored pages are already in place.
 */
package com.velbevo.mall.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.velbevo.mall.BaseActivity;
import com.velbevo.mall.MyApplication;
import com.velbevo.mall.R;
import com.velbevo.mall.ui.fragment.JPBaseFragment;
import com.velbevo.mall.ui.fragment.JPCategoryFragment;
import com.velbevo.mall.ui.fragment.JPMainCategoryFragment;
import com.velbevo.mall.ui.fragment.JPUserInforFragment;
import com.velbevo.mall.ui.fragment.MTHomePageFragment;
import com.velbevo.mylibrary.JPConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen: one page at a time, chosen by the extra JPConstants.EXTRA_FRAGMENT or by the tabs at the bottom.
 * The shown page gets setUserVisibleHint(true) and the hidden ones false, as a pager would do,
 * and every page hears a position that differs from the last one this screen passed on.
 */
public class JPMainActivity extends BaseActivity {
    /**
     * Each tag serves as the fragment tag and as the key in shown and tabs; LABELS matches it by
     * index, so both arrays need the same length.
     */
    private static final String[] PAGES = {"mtHomePageFragment", "jpMainCategoryFragment", "jpPersonCenterFragment"};
    private static final String[] LABELS = {"首页", "商城", "会员中心"};
    /**
     * Holds only pages that were added or restored so far, and can hold a page without a tab, such
     * as the category page named by the extra.
     */
    private final Map<String, JPBaseFragment> shown = new LinkedHashMap<>();
    private final Map<String, TextView> tabs = new LinkedHashMap<>();
    /**
     * Null until the first fix, so the first fix always gets through.
     */
    private AMapLocation passedOn;
    private final AMapLocationListener positions = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Exact double comparison: a fix that moves by any amount in either coordinate counts
            // as new.
            if (passedOn != null && passedOn.getLatitude() == location.getLatitude()
                    && passedOn.getLongitude() == location.getLongitude()) {
                return;
            }
            passedOn = location;
            // Hidden pages hear it too; a page created later misses this fix and only gets later
            // ones.
            for (JPBaseFragment fragment : shown.values()) {
                fragment.subOnReceive(location);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpmain);
        LinearLayout bar = findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < PAGES.length; i++) {
            final String page = PAGES[i];
            TextView tab = new TextView(this);
            tab.setText(LABELS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(page);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.put(page, tab);
        }
        // After a re-creation the fragment manager has restored the pages under their tags.
        for (String page : new String[]{PAGES[0], PAGES[1], PAGES[2], getIntent().getStringExtra(JPConstants.EXTRA_FRAGMENT)}) {
            Fragment restored = getFragmentManager().findFragmentByTag(page);
            if (restored != null) {
                shown.put(page, (JPBaseFragment) restored);
            }
        }
    }

    /** The screen in front hears the positions. */
    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).setLocationListener(positions);
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplication()).removeLocationListener(positions);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String page = getIntent().getStringExtra(JPConstants.EXTRA_FRAGMENT);
        // Running show here, after onCreate refilled shown, reuses a restored page instead of
        // adding a second copy under the same tag.
        show(page == null ? PAGES[0] : page);
    }

    private void show(String page) {
        JPBaseFragment fragment = shown.get(page);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // A missing page is added under its tag, so that the fragment manager can find it again
        // after re-creation.
        if (fragment == null) {
            fragment = create(page);
            shown.put(page, fragment);
            transaction.add(R.id.fl_main_content, fragment, page);
        }
        for (JPBaseFragment other : shown.values()) {
            if (other != fragment) {
                transaction.hide(other);
            }
        }
        transaction.show(fragment).commit();
        // Runs the transaction at once, so added pages are attached before the hints below trigger
        // loadData.
        getFragmentManager().executePendingTransactions();
        for (Map.Entry<String, JPBaseFragment> entry : shown.entrySet()) {
            // Only the chosen page gets true, and JPBaseFragment reloads on every true, so each
            // tap reloads its page even when that page is already shown.
            entry.getValue().setUserVisibleHint(entry.getKey().equals(page));
        }
        for (Map.Entry<String, TextView> tab : tabs.entrySet()) {
            // A page without a tab, such as the category page, leaves every tab grey.
            tab.getValue().setTextColor(tab.getKey().equals(page) ? getResources().getColor(R.color.color_red) : Color.GRAY);
        }
    }

    private JPBaseFragment create(String page) {
        // The third tab's tag has no case and falls to the default member page; only
        // JPConstants.CATEGORY receives the intent extras as arguments.
        switch (page) {
            case "mtHomePageFragment":
                return new MTHomePageFragment();
            case "jpMainCategoryFragment":
                return new JPMainCategoryFragment();
            case JPConstants.CATEGORY:
                JPBaseFragment category = new JPCategoryFragment();
                category.setArguments(getIntent().getExtras());
                return category;
            default:
                return new JPUserInforFragment();
        }
    }
}
