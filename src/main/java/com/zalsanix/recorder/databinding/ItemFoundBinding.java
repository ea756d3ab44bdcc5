/*
 * Binds the item_found layout, a LinearLayout holding the tv_meta and tv_name text views, to two
 * typed fields. bind looks up tv_meta and then tv_name under the given root, and constructs the
 * binding only when both are found. The inflate overloads inflate the layout and delegate to bind.
 */
package com.zalsanix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsanix.recorder.R;

public final class ItemFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvName;

  private ItemFoundBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMeta,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvMeta = tvMeta;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent given, the root is inflated detached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ItemFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If tv_meta is missing, the lookups stop at once, so the error names tv_meta even when
    // tv_name is also absent.
    missingId: {
      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemFoundBinding((LinearLayout) rootView, tvMeta, tvName);
    }
    // The full resource name, in the form package:id/entry, goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
