package com.zalsanix.luzhi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsanix.luzhi.R;

public final class ActivityMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hudBottom;

  @NonNull
  public final TextView hudPath;

  @NonNull
  public final LinearLayout hudRec;

  @NonNull
  public final TextView hudRecText;

  @NonNull
  public final LinearLayout hudScore;

  @NonNull
  public final TextView hudScoreSub;

  @NonNull
  public final TextView hudScoreText;

  @NonNull
  public final TextView hudSpec;

  @NonNull
  public final TextView hudWait;

  @NonNull
  public final TextView menuBind;

  @NonNull
  public final TextView menuFiles;

  @NonNull
  public final TextView menuMonitor;

  @NonNull
  public final TextView menuShutdown;

  @NonNull
  public final TextView menuStats;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final View recDot;

  @NonNull
  public final LinearLayout segsRow;

  @NonNull
  public final LinearLayout sideMenu;

  @NonNull
  public final TextView topNet;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final FrameLayout videoArea;

  private ActivityMonitorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout hudBottom,
      @NonNull TextView hudPath, @NonNull LinearLayout hudRec, @NonNull TextView hudRecText,
      @NonNull LinearLayout hudScore, @NonNull TextView hudScoreSub,
      @NonNull TextView hudScoreText, @NonNull TextView hudSpec, @NonNull TextView hudWait,
      @NonNull TextView menuBind, @NonNull TextView menuFiles, @NonNull TextView menuMonitor,
      @NonNull TextView menuShutdown, @NonNull TextView menuStats, @NonNull TextView menuTitle,
      @NonNull PreviewView preview, @NonNull View recDot, @NonNull LinearLayout segsRow,
      @NonNull LinearLayout sideMenu, @NonNull TextView topNet, @NonNull TextView topTitle,
      @NonNull FrameLayout videoArea) {
    this.rootView = rootView;
    this.hudBottom = hudBottom;
    this.hudPath = hudPath;
    this.hudRec = hudRec;
    this.hudRecText = hudRecText;
    this.hudScore = hudScore;
    this.hudScoreSub = hudScoreSub;
    this.hudScoreText = hudScoreText;
    this.hudSpec = hudSpec;
    this.hudWait = hudWait;
    this.menuBind = menuBind;
    this.menuFiles = menuFiles;
    this.menuMonitor = menuMonitor;
    this.menuShutdown = menuShutdown;
    this.menuStats = menuStats;
    this.menuTitle = menuTitle;
    this.preview = preview;
    this.recDot = recDot;
    this.segsRow = segsRow;
    this.sideMenu = sideMenu;
    this.topNet = topNet;
    this.topTitle = topTitle;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hudBottom;
      LinearLayout hudBottom = ViewBindings.findChildViewById(rootView, id);
      if (hudBottom == null) {
        break missingId;
      }

      id = R.id.hudPath;
      TextView hudPath = ViewBindings.findChildViewById(rootView, id);
      if (hudPath == null) {
        break missingId;
      }

      id = R.id.hudRec;
      LinearLayout hudRec = ViewBindings.findChildViewById(rootView, id);
      if (hudRec == null) {
        break missingId;
      }

      id = R.id.hudRecText;
      TextView hudRecText = ViewBindings.findChildViewById(rootView, id);
      if (hudRecText == null) {
        break missingId;
      }

      id = R.id.hudScore;
      LinearLayout hudScore = ViewBindings.findChildViewById(rootView, id);
      if (hudScore == null) {
        break missingId;
      }

      id = R.id.hudScoreSub;
      TextView hudScoreSub = ViewBindings.findChildViewById(rootView, id);
      if (hudScoreSub == null) {
        break missingId;
      }

      id = R.id.hudScoreText;
      TextView hudScoreText = ViewBindings.findChildViewById(rootView, id);
      if (hudScoreText == null) {
        break missingId;
      }

      id = R.id.hudSpec;
      TextView hudSpec = ViewBindings.findChildViewById(rootView, id);
      if (hudSpec == null) {
        break missingId;
      }

      id = R.id.hudWait;
      TextView hudWait = ViewBindings.findChildViewById(rootView, id);
      if (hudWait == null) {
        break missingId;
      }

      id = R.id.menuBind;
      TextView menuBind = ViewBindings.findChildViewById(rootView, id);
      if (menuBind == null) {
        break missingId;
      }

      id = R.id.menuFiles;
      TextView menuFiles = ViewBindings.findChildViewById(rootView, id);
      if (menuFiles == null) {
        break missingId;
      }

      id = R.id.menuMonitor;
      TextView menuMonitor = ViewBindings.findChildViewById(rootView, id);
      if (menuMonitor == null) {
        break missingId;
      }

      id = R.id.menuShutdown;
      TextView menuShutdown = ViewBindings.findChildViewById(rootView, id);
      if (menuShutdown == null) {
        break missingId;
      }

      id = R.id.menuStats;
      TextView menuStats = ViewBindings.findChildViewById(rootView, id);
      if (menuStats == null) {
        break missingId;
      }

      id = R.id.menuTitle;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.recDot;
      View recDot = ViewBindings.findChildViewById(rootView, id);
      if (recDot == null) {
        break missingId;
      }

      id = R.id.segsRow;
      LinearLayout segsRow = ViewBindings.findChildViewById(rootView, id);
      if (segsRow == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      id = R.id.topNet;
      TextView topNet = ViewBindings.findChildViewById(rootView, id);
      if (topNet == null) {
        break missingId;
      }

      id = R.id.topTitle;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.videoArea;
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      return new ActivityMonitorBinding((LinearLayout) rootView, hudBottom, hudPath, hudRec,
          hudRecText, hudScore, hudScoreSub, hudScoreText, hudSpec, hudWait, menuBind, menuFiles,
          menuMonitor, menuShutdown, menuStats, menuTitle, preview, recDot, segsRow, sideMenu,
          topNet, topTitle, videoArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
