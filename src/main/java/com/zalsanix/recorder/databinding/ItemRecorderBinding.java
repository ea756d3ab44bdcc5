/*
 * Binds the item_recorder layout, a LinearLayout holding a btnConnect button and the tvName and
 * tvSub text views, to typed fields. The inflate overloads inflate the layout detached, attach it
 * to parent on request, and call bind. bind finds the three children in that order and throws an
 * exception naming the first one missing.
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
 * A binding is created only by bind after all three lookups succeed, so its fields are never null.
 */
public final class ItemRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSub;

  private ItemRecorderBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect,
      @NonNull TextView tvName, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.tvName = tvName;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // btnConnect is looked up as a Button; a view with that ID but a different class fails with
    // ClassCastException on assignment rather than producing null.
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      return new ItemRecorderBinding((LinearLayout) rootView, btnConnect, tvName, tvSub);
    }
    // Resolves id, which still holds the ID that came back null, to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
