/*
 * Holds typed, immutable references to the views of the fragment_add_phone layout, so callers use
 * fields instead of repeated ID lookups. Both inflate overloads end in bind, and callers who
 * already have an inflated root can call bind directly. bind looks up each view under the root and
 * stops at the first required one it cannot find, throwing a NullPointerException that names it.
 * The left and right guidelines may be absent and then stay null. getRoot and vgContent return the
 * same ConstraintLayout.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentAddPhoneBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind stores this same root object in vgContent
   * too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btApprove;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final Guideline guideline;

  /**
   * Null when the inflated layout has no guideline_left, so callers must check it before use.
   */
  @Nullable
  public final Guideline guidelineLeft;

  /**
   * Null when the layout has no guideline_right, under the same rule as guidelineLeft.
   */
  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vBottomLine;

  @NonNull
  public final View vTopLine;

  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentAddPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull Button btApprove,
      @NonNull Button btCancel, @NonNull EditText etPhone, @NonNull Guideline guideline,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull View vBottomLine, @NonNull View vTopLine, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btApprove = btApprove;
    this.btCancel = btCancel;
    this.etPhone = etPhone;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.tvSubtitle = tvSubtitle;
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
  public static FragmentAddPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. The parent then only
    // supplies layout parameters, and bind gets the layout's own root rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_add_phone, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The one-argument inflate passes
      // null with false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its ID in id first, so a break leaves id naming the first
    // missing view. If bt_approve is found but bt_cancel is not, id holds R.id.bt_cancel at the
    // throw below.
    missingId: {
      id = R.id.bt_approve;
      Button btApprove = rootView.findViewById(id);
      if (btApprove == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      Button btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // Not assigned to id, so a missing guideline neither reaches the throw nor overwrites the ID
      // of an earlier check.
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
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

      // The root itself is cast, not a child. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentAddPhoneBinding((ConstraintLayout) rootView, btApprove, btCancel, etPhone,
          guideline, guidelineLeft, guidelineRight, tvSubtitle, tvTitle, vBottomLine, vTopLine,
          vgContent);
    }
    // getResourceName gives the package:type/name form, so the message for the example above ends
    // in package:id/bt_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
