// Stand-in for Material Components' TabLayout: a horizontal LinearLayout whose child views (for
// example TextViews in the layout XML) are its tabs, in order. The first tab starts selected;
// clicking a child selects it and tells the listeners (onTabUnselected for the old tab, then
// onTabSelected, or onTabReselected when it was already selected). The selected child is
// setSelected(true), so colour selectors show it.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final int position;
        private final View view;

        Tab(int position, View view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        Tab tab = new Tab(tabs.size(), child);
        tabs.add(tab);
        child.setOnClickListener(v -> select(tab));
        if (selected == null) {
            selected = tab;
            child.setSelected(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(Tab tab) {
        Tab old = selected;
        if (tab == old) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        old.view.setSelected(false);
        tab.view.setSelected(true);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabUnselected(old);
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }
}
