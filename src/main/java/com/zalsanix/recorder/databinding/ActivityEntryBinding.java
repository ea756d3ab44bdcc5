package com.zalsanix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsanix.recorder.R;

public final class ActivityEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckUpdate;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDiscover;

  @NonNull
  public final EditText etMatchup;

  @NonNull
  public final RecyclerView rvFound;

  @NonNull
  public final Spinner spinnerCourt;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTablet;

  private ActivityEntryBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckUpdate, @NonNull Button btnConnect, @NonNull Button btnDiscover, @NonNull EditText etMatchup, @NonNull RecyclerView rvFound, @NonNull Spinner spinnerCourt, @NonNull TextView tvStatus, @NonNull TextView tvTablet) {
    this.rootView = rootView;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnConnect = btnConnect;
    this.btnDiscover = btnDiscover;
    this.etMatchup = etMatchup;
    this.rvFound = rvFound;
    this.spinnerCourt = spinnerCourt;
    this.tvStatus = tvStatus;
    this.tvTablet = tvTablet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recorder_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCheckUpdate;
      Button btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnDiscover;
      Button btnDiscover = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscover == null) {
        break missingId;
      }

      id = R.id.etMatchup;
      EditText etMatchup = ViewBindings.findChildViewById(rootView, id);
      if (etMatchup == null) {
        break missingId;
      }

      id = R.id.rvFound;
      RecyclerView rvFound = ViewBindings.findChildViewById(rootView, id);
      if (rvFound == null) {
        break missingId;
      }

      id = R.id.spinnerCourt;
      Spinner spinnerCourt = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCourt == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTablet;
      TextView tvTablet = ViewBindings.findChildViewById(rootView, id);
      if (tvTablet == null) {
        break missingId;
      }

      return new ActivityEntryBinding((LinearLayout) rootView, btnCheckUpdate, btnConnect, btnDiscover, etMatchup, rvFound, spinnerCourt, tvStatus, tvTablet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
