package com.zalsanix.luzhi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsanix.luzhi.R;

public final class ActivityFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClean;

  @NonNull
  public final Button filesBack;

  @NonNull
  public final TextView filesHint;

  @NonNull
  public final RecyclerView filesList;

  private ActivityFilesBinding(@NonNull LinearLayout rootView, @NonNull Button btnClean, @NonNull Button filesBack, @NonNull TextView filesHint, @NonNull RecyclerView filesList) {
    this.rootView = rootView;
    this.btnClean = btnClean;
    this.filesBack = filesBack;
    this.filesHint = filesHint;
    this.filesList = filesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.zalsanix.recorder.R.id.btnClean;
      Button btnClean = ViewBindings.findChildViewById(rootView, id);
      if (btnClean == null) {
        break missingId;
      }

      id = R.id.filesBack;
      Button filesBack = ViewBindings.findChildViewById(rootView, id);
      if (filesBack == null) {
        break missingId;
      }

      id = R.id.filesHint;
      TextView filesHint = ViewBindings.findChildViewById(rootView, id);
      if (filesHint == null) {
        break missingId;
      }

      id = R.id.filesList;
      RecyclerView filesList = ViewBindings.findChildViewById(rootView, id);
      if (filesList == null) {
        break missingId;
      }

      return new ActivityFilesBinding((LinearLayout) rootView, btnClean, filesBack, filesHint, filesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
