/*
 * Holds direct references to the twenty-eight child views of the activity_scoring layout, so
 * callers can reach them as typed fields instead of repeating ID lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds each child by ID in a fixed order
 * and calls the private constructor only after every lookup has succeeded. bind can also take a
 * tree that was inflated elsewhere. A binding either has every field set or is never created,
 * because the first missing ID makes bind throw.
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
 * ViewBinding requires only getRoot; every public field is final and set once in the constructor,
 * so a reference read from it stays the same for the life of this binding.
 */
public final class ActivityScoringBinding implements ViewBinding {
  /**
   * Holds the view bind received; it is private and exposed only through getRoot, so the root
   * cannot be swapped after construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is non-null after construction, since bind calls the constructor only
   * after every lookup has returned a view.
   */
  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnHighlight;

  @NonNull
  public final Button btnLogToggle;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnScoreLeft;

  @NonNull
  public final Button btnScoreRight;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnSwapCourt;

  @NonNull
  public final Button btnSwapLeft;

  @NonNull
  public final Button btnSwapRight;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final TextView cam1;

  @NonNull
  public final TextView cam2;

  @NonNull
  public final TextView cam3;

  @NonNull
  public final TextView cam4;

  @NonNull
  public final LinearLayout logBody;

  @NonNull
  public final LinearLayout scoreLog;

  @NonNull
  public final TextView slotLl;

  @NonNull
  public final TextView slotLr;

  @NonNull
  public final TextView slotRl;

  @NonNull
  public final TextView slotRr;

  @NonNull
  public final TextView tvCourt;

  @NonNull
  public final TextView tvLeftTeam;

  @NonNull
  public final TextView tvLinks;

  @NonNull
  public final TextView tvMatchNo;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvRightTeam;

  @NonNull
  public final TextView tvScore;

  /**
   * The constructor is private, so bind is the only way to get an instance; the parameters come in
   * field order and are stored unchanged.
   */
  private ActivityScoringBinding(@NonNull LinearLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnHighlight, @NonNull Button btnLogToggle, @NonNull Button btnRefresh,
      @NonNull Button btnScoreLeft, @NonNull Button btnScoreRight, @NonNull Button btnStart,
      @NonNull Button btnSwapCourt, @NonNull Button btnSwapLeft, @NonNull Button btnSwapRight,
      @NonNull Button btnWithdraw, @NonNull TextView cam1, @NonNull TextView cam2,
      @NonNull TextView cam3, @NonNull TextView cam4, @NonNull LinearLayout logBody,
      @NonNull LinearLayout scoreLog, @NonNull TextView slotLl, @NonNull TextView slotLr,
      @NonNull TextView slotRl, @NonNull TextView slotRr, @NonNull TextView tvCourt,
      @NonNull TextView tvLeftTeam, @NonNull TextView tvLinks, @NonNull TextView tvMatchNo,
      @NonNull TextView tvMsg, @NonNull TextView tvRightTeam, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnHighlight = btnHighlight;
    this.btnLogToggle = btnLogToggle;
    this.btnRefresh = btnRefresh;
    this.btnScoreLeft = btnScoreLeft;
    this.btnScoreRight = btnScoreRight;
    this.btnStart = btnStart;
    this.btnSwapCourt = btnSwapCourt;
    this.btnSwapLeft = btnSwapLeft;
    this.btnSwapRight = btnSwapRight;
    this.btnWithdraw = btnWithdraw;
    this.cam1 = cam1;
    this.cam2 = cam2;
    this.cam3 = cam3;
    this.cam4 = cam4;
    this.logBody = logBody;
    this.scoreLog = scoreLog;
    this.slotLl = slotLl;
    this.slotLr = slotLr;
    this.slotRl = slotRl;
    this.slotRr = slotRr;
    this.tvCourt = tvCourt;
    this.tvLeftTeam = tvLeftTeam;
    this.tvLinks = tvLinks;
    this.tvMatchNo = tvMatchNo;
    this.tvMsg = tvMsg;
    this.tvRightTeam = tvRightTeam;
    this.tvScore = tvScore;
  }

  /**
   * Returns the LinearLayout that was passed to bind, narrowing ViewBinding's View return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no parent from which to
   * build layout parameters for the root.
   */
  @NonNull
  public static ActivityScoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from parent while still returning the inflated root itself; attaching through the inflater
    // would return parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_scoring, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so a successful return means every field of the binding
    // is usable.
    return bind(root);
  }

  /**
   * Looks up the children by ID one after another and keeps the current ID in id, which is
   * declared outside the labeled block so it can still be read after a break.
   */
  @NonNull
  public static ActivityScoringBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block on the first null skips the remaining lookups and the
    // constructor; the block ends in a return, so the code after it runs only after a break.
    // Example: if btn_exit is found but btn_highlight is not, id holds R.id.btn_highlight when
    // control leaves the block, and the error names that view.
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_highlight;
      Button btnHighlight = ViewBindings.findChildViewById(rootView, id);
      if (btnHighlight == null) {
        break missingId;
      }

      id = R.id.btn_log_toggle;
      Button btnLogToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnLogToggle == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_score_left;
      Button btnScoreLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnScoreLeft == null) {
        break missingId;
      }

      id = R.id.btn_score_right;
      Button btnScoreRight = ViewBindings.findChildViewById(rootView, id);
      if (btnScoreRight == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_swap_court;
      Button btnSwapCourt = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapCourt == null) {
        break missingId;
      }

      id = R.id.btn_swap_left;
      Button btnSwapLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapLeft == null) {
        break missingId;
      }

      id = R.id.btn_swap_right;
      Button btnSwapRight = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapRight == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      // Each lookup takes its type from the variable it is assigned to, so a view that has a
      // matching ID but a different class fails with a ClassCastException rather than yielding
      // null.
      id = R.id.cam1;
      TextView cam1 = ViewBindings.findChildViewById(rootView, id);
      if (cam1 == null) {
        break missingId;
      }

      id = R.id.cam2;
      TextView cam2 = ViewBindings.findChildViewById(rootView, id);
      if (cam2 == null) {
        break missingId;
      }

      id = R.id.cam3;
      TextView cam3 = ViewBindings.findChildViewById(rootView, id);
      if (cam3 == null) {
        break missingId;
      }

      id = R.id.cam4;
      TextView cam4 = ViewBindings.findChildViewById(rootView, id);
      if (cam4 == null) {
        break missingId;
      }

      // logBody and scoreLog are looked up as LinearLayouts, so their layout elements must be that
      // class or a subclass of it.
      id = R.id.log_body;
      LinearLayout logBody = ViewBindings.findChildViewById(rootView, id);
      if (logBody == null) {
        break missingId;
      }

      id = R.id.score_log;
      LinearLayout scoreLog = ViewBindings.findChildViewById(rootView, id);
      if (scoreLog == null) {
        break missingId;
      }

      id = R.id.slot_ll;
      TextView slotLl = ViewBindings.findChildViewById(rootView, id);
      if (slotLl == null) {
        break missingId;
      }

      id = R.id.slot_lr;
      TextView slotLr = ViewBindings.findChildViewById(rootView, id);
      if (slotLr == null) {
        break missingId;
      }

      id = R.id.slot_rl;
      TextView slotRl = ViewBindings.findChildViewById(rootView, id);
      if (slotRl == null) {
        break missingId;
      }

      id = R.id.slot_rr;
      TextView slotRr = ViewBindings.findChildViewById(rootView, id);
      if (slotRr == null) {
        break missingId;
      }

      id = R.id.tv_court;
      TextView tvCourt = ViewBindings.findChildViewById(rootView, id);
      if (tvCourt == null) {
        break missingId;
      }

      id = R.id.tv_left_team;
      TextView tvLeftTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTeam == null) {
        break missingId;
      }

      id = R.id.tv_links;
      TextView tvLinks = ViewBindings.findChildViewById(rootView, id);
      if (tvLinks == null) {
        break missingId;
      }

      id = R.id.tv_match_no;
      TextView tvMatchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchNo == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_right_team;
      TextView tvRightTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTeam == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout; a root of any other type
      // throws ClassCastException here, after all of the lookups have already succeeded.
      return new ActivityScoringBinding((LinearLayout) rootView, btnExit, btnHighlight,
          btnLogToggle, btnRefresh, btnScoreLeft, btnScoreRight, btnStart, btnSwapCourt,
          btnSwapLeft, btnSwapRight, btnWithdraw, cam1, cam2, cam3, cam4, logBody, scoreLog,
          slotLl, slotLr, slotRl, slotRr, tvCourt, tvLeftTeam, tvLinks, tvMatchNo, tvMsg,
          tvRightTeam, tvScore);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, so the
    // message names the missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so code that wants to recover from a
    // missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
