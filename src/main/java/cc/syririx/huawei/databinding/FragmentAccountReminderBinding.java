/*
 * Holds typed references to the views of the fragment_account_reminder layout, built by inflate
 * through bind into the private constructor. bind requires the two buttons, the logo, two text
 * views and two line views, and fails with a NullPointerException naming the first absent id. The
 * two guidelines are looked up without a check and may be null. The root itself, cast to
 * ConstraintLayout, serves as both rootView and vgContent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentAccountReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final Button btContinue;

  /**
   * Nullable because bind stores whatever findViewById returns for guideline_left, including null
   * when the layout has no such view, so callers must check it before use.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvAccount;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vBottomLine;

  @NonNull
  public final View vTopLine;

  /**
   * Not found by id: it is the root view cast to ConstraintLayout, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentAccountReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btClose, @NonNull Button btContinue, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvAccount, @NonNull AppCompatTextView tvTitle,
      @NonNull View vBottomLine, @NonNull View vTopLine, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btContinue = btContinue;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLogo = ivLogo;
    this.tvAccount = tvAccount;
    this.tvTitle = tvTitle;
    this.vBottomLine = vBottomLine;
    this.vTopLine = vTopLine;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the verification binding, attaching is done by addView rather than by LayoutInflater, so
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentAccountReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountReminderBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one breaks out with its id.
    // The guidelines are optional and may be null.
    int id;
    missingId: {
      id = R.id.bt_close;
      Button btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_continue;
      Button btContinue = rootView.findViewById(id);
      if (btContinue == null) {
        break missingId;
      }

      // No id assignment and no null check here, so a missing guideline leaves the field null. id
      // still holds R.id.bt_continue, which is never read, because each later lookup overwrites id
      // before it can break.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_account;
      AppCompatTextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = rootView.findViewById(id);
      if (vBottomLine == null) {
        break missingId;
      }

      id = R.id.v_top_line;
      View vTopLine = rootView.findViewById(id);
      if (vTopLine == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every required
      // child has been found.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentAccountReminderBinding((ConstraintLayout) rootView, btClose, btContinue,
          guidelineLeft, guidelineRight, ivLogo, tvAccount, tvTitle, vBottomLine, vTopLine,
          vgContent);
    }
    // Reached only through a break, with id naming the first missing required view; for example,
    // if only v_top_line is absent, every earlier lookup succeeded and the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
