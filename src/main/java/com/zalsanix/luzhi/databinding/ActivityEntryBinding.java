package com.zalsanix.luzhi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsanix.luzhi.R;

public final class ActivityEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnEnter;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final LinearLayout continueCard;

  @NonNull
  public final TextView continueText;

  @NonNull
  public final TextView errText;

  @NonNull
  public final EditText pwdInput;

  @NonNull
  public final TextView versionText;

  private ActivityEntryBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue, @NonNull Button btnEnter, @NonNull Button btnScan, @NonNull LinearLayout continueCard, @NonNull TextView continueText, @NonNull TextView errText, @NonNull EditText pwdInput, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnEnter = btnEnter;
    this.btnScan = btnScan;
    this.continueCard = continueCard;
    this.continueText = continueText;
    this.errText = errText;
    this.pwdInput = pwdInput;
    this.versionText = versionText;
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
    View root = inflater.inflate(R.layout.activity_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnEnter;
      Button btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.continueCard;
      LinearLayout continueCard = ViewBindings.findChildViewById(rootView, id);
      if (continueCard == null) {
        break missingId;
      }

      id = R.id.continueText;
      TextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.errText;
      TextView errText = ViewBindings.findChildViewById(rootView, id);
      if (errText == null) {
        break missingId;
      }

      id = R.id.pwdInput;
      EditText pwdInput = ViewBindings.findChildViewById(rootView, id);
      if (pwdInput == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new ActivityEntryBinding((LinearLayout) rootView, btnContinue, btnEnter, btnScan, continueCard, continueText, errText, pwdInput, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
