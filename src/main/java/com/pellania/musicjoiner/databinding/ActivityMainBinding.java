package com.pellania.musicjoiner.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.pellania.myviews.ProgressCircle;

/**
 * View binding of the main screen (activity_main): the drawer with the toolbar, the nav host, the
 * banner container, the contextual menu and the please-wait overlay. MainActivity.onCreate looks
 * the views up and builds it; the fields keep the one-letter names MainActivity reads.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    /** Banner container at the bottom of the main content. */
    public final LinearLayout a;
    /** Please-wait overlay over the whole content. */
    public final LinearLayout b;
    /** Background behind the contextual menu; a click on it closes the menu. */
    public final ConstraintLayout c;
    /** Main content: toolbar, nav host, banner, contextual menu and overlay. */
    public final ConstraintLayout d;
    /** The drawer, which is also the root. */
    public final DrawerLayout e;
    /** The drawer's navigation menu. */
    public final NavigationView f;
    /** Cancel button of the please-wait overlay. */
    public final AppCompatButton g;
    /** Text of the please-wait overlay. */
    public final TextView h;
    /** Progress circle of the please-wait overlay. */
    public final ProgressCircle i;
    /** The contextual popup menu of the list screens. */
    public final RecyclerView j;

    public ActivityMainBinding(DrawerLayout rootView, LinearLayout adContainer, ConstraintLayout contextualMenuBg,
            DrawerLayout drawerLayout, ConstraintLayout mainContent, NavigationView navView,
            AppCompatButton pleaseWaitCancel, TextView pleaseWaitText, ProgressCircle progressCircle,
            LinearLayout pleaseWaitScreen, RecyclerView rvContextualMenu) {
        this.rootView = rootView;
        this.a = adContainer;
        this.b = pleaseWaitScreen;
        this.c = contextualMenuBg;
        this.d = mainContent;
        this.e = drawerLayout;
        this.f = navView;
        this.g = pleaseWaitCancel;
        this.h = pleaseWaitText;
        this.i = progressCircle;
        this.j = rvContextualMenu;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }
}
