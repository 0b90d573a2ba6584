/*
 * Binds the add-email layout's child views to final fields, so callers reach the email field, two
 * buttons, the text and the line views without repeated lookups. Both inflate methods inflate the
 * layout and pass the root to bind. bind requires every view except the left and right guidelines
 * and names the first missing one in a NullPointerException; otherwise it builds the binding
 * through the private constructor. The top view must be a ConstraintLayout, and it serves as both
 * the root and vgContent.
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

public final class FragmentAddEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btApprove;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final EditText etEmail;

  /**
   * Unlike guidelineLeft and guidelineRight, this guideline is required, and bind fails without
   * it.
   */
  @NonNull
  public final Guideline guideline;

  @Nullable
  public final Guideline guidelineLeft;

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

  /**
   * Called only by bind, with every non-null argument already checked.
   */
  private FragmentAddEmailBinding(@NonNull ConstraintLayout rootView, @NonNull Button btApprove,
      @NonNull Button btCancel, @NonNull EditText etEmail, @NonNull Guideline guideline,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull View vBottomLine, @NonNull View vTopLine, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btApprove = btApprove;
    this.btCancel = btCancel;
    this.etEmail = etEmail;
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
  public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since it is dereferenced to add the
   * view.
   */
  @NonNull
  public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies parent for layout params but leaves attaching to the check below.
    View root = inflater.inflate(R.layout.fragment_add_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order, so with both bt_approve and et_email absent the message names
      // bt_approve.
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

      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // Optional: not checked, and id keeps the last required value, so a missing guideline is
      // never reported.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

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

      // The content group is the root itself, so this cast fails if the layout's top view is not a
      // ConstraintLayout.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentAddEmailBinding((ConstraintLayout) rootView, btApprove, btCancel, etEmail,
          guideline, guidelineLeft, guidelineRight, tvSubtitle, tvTitle, vBottomLine, vTopLine,
          vgContent);
    }
    // Reached only by a break; the resource name of id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
