package com.zalsanix.luzhi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsanix.luzhi.R;

public final class ActivityCourtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout courtList;

  @NonNull
  public final TextView courtTitle;

  private ActivityCourtBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack, @NonNull LinearLayout courtList, @NonNull TextView courtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.courtList = courtList;
    this.courtTitle = courtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_court, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.courtList;
      LinearLayout courtList = ViewBindings.findChildViewById(rootView, id);
      if (courtList == null) {
        break missingId;
      }

      id = R.id.courtTitle;
      TextView courtTitle = ViewBindings.findChildViewById(rootView, id);
      if (courtTitle == null) {
        break missingId;
      }

      return new ActivityCourtBinding((LinearLayout) rootView, btnBack, courtList, courtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
