/*
 * Binds the item_match layout to six TextView fields under a LinearLayout root. Either inflate
 * overload inflates the layout detached, adds it to parent if asked, and passes the inflated root
 * to bind. bind searches for tv_left, tv_no, tv_players, tv_right, tv_score and tv_status in that
 * order. It creates the binding only when all six are present, and otherwise throws with the name
 * of the first one that is absent.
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

/**
 * Instances are created only through bind, so each of the six fields refers to a view found in the
 * tree rooted at getRoot.
 */
public final class ItemMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvPlayers;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStatus;

  private ItemMatchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeft,
      @NonNull TextView tvNo, @NonNull TextView tvPlayers, @NonNull TextView tvRight,
      @NonNull TextView tvScore, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvNo = tvNo;
    this.tvPlayers = tvPlayers;
    this.tvRight = tvRight;
    this.tvScore = tvScore;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching is left to addView so that bind
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.item_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if tv_left, tv_no and tv_players are found but tv_right is missing, id equals
    // R.id.tv_right when the break runs, and the message below names it.
    missingId: {
      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_players;
      TextView tvPlayers = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayers == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type shows up as a ClassCastException
      // only after all six children have been found.
      return new ItemMatchBinding((LinearLayout) rootView, tvLeft, tvNo, tvPlayers, tvRight, tvScore,
          tvStatus);
    }
    // id holds the ID whose lookup returned null, because each step assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
