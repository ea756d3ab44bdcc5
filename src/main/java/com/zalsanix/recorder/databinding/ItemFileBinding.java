/*
 * Binds the item_file layout, a LinearLayout root holding a delete button and three text views, to
 * typed fields. The inflate overloads inflate the layout and pass its root to bind. bind finds
 * btnDelete, tvBadge, tvName and tvSize in that order and builds the binding only if all four
 * exist. Otherwise it throws an exception that names the first one missing.
 */
package com.zalsanix.recorder.databinding;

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

import com.zalsanix.recorder.R;

/**
 * The fields are final and are set once by the private constructor, which is called only from bind
 * after every lookup has returned a view.
 */
public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  private ItemFileBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull TextView tvBadge, @NonNull TextView tvName, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvBadge = tvBadge;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout's own root, so bind searches
    // the right tree; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id still holds the ID of the failed lookup after the break; for example, it holds
    // R.id.tvName if btnDelete and tvBadge were found but tvName was not.
    missingId: {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemFileBinding((LinearLayout) rootView, btnDelete, tvBadge, tvName, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
