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
 * the views up and builds it; each field is named after the id of the view it holds.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    /** Banner container at the bottom of the main content. */
    public final LinearLayout adContainer;
    /** Please-wait overlay over the whole content. */
    public final LinearLayout pleaseWaitScreen;
    /** Background behind the contextual menu; a click on it closes the menu. */
    public final ConstraintLayout contextualMenuBg;
    /** Main content: toolbar, nav host, banner, contextual menu and overlay. */
    public final ConstraintLayout mainContent;
    /** The drawer, which is also the root. */
    public final DrawerLayout drawerLayout;
    /** The drawer's navigation menu. */
    public final NavigationView navView;
    /** Cancel button of the please-wait overlay. */
    public final AppCompatButton pleaseWaitCancel;
    /** Text of the please-wait overlay. */
    public final TextView pleaseWaitText;
    /** Progress circle of the please-wait overlay. */
    public final ProgressCircle progressCircle;
    /** The contextual popup menu of the list screens. */
    public final RecyclerView rvContextualMenu;

    public ActivityMainBinding(DrawerLayout rootView, LinearLayout adContainer, ConstraintLayout contextualMenuBg,
            DrawerLayout drawerLayout, ConstraintLayout mainContent, NavigationView navView,
            AppCompatButton pleaseWaitCancel, TextView pleaseWaitText, ProgressCircle progressCircle,
            LinearLayout pleaseWaitScreen, RecyclerView rvContextualMenu) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.pleaseWaitScreen = pleaseWaitScreen;
        this.contextualMenuBg = contextualMenuBg;
        this.mainContent = mainContent;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.pleaseWaitCancel = pleaseWaitCancel;
        this.pleaseWaitText = pleaseWaitText;
        this.progressCircle = progressCircle;
        this.rvContextualMenu = rvContextualMenu;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }
}
