/*
 * Gives typed access to the remove confirmation layout: cancel and remove buttons, logo, title,
 * body text and the content root. bind finds five required children in order, plus three optional
 * ones (two guidelines and a separator) that may be null. Only the required ones can stop the
 * bind, by throwing a NullPointerException that names the missing resource. The inflate overloads
 * create the tree from the layout resource and always finish through bind, so every instance has
 * passed the same checks.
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

public final class FragmentRemoveConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btRemove;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Null in layout variants that have no separator view.
   */
  @Nullable
  public final View vSeparator;

  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentRemoveConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
      @NonNull Button btRemove, @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTitle, @Nullable View vSeparator,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btRemove = btRemove;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLogo = ivLogo;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vSeparator = vSeparator;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. addView below attaches the root when
    // asked, so it is added at most once.
    View root = inflater.inflate(R.layout.fragment_remove_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters for reporting. If both bt_remove and tv_text are missing, bt_remove is checked
    // first, so its name is the one in the message.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_remove;
      Button btRemove = rootView.findViewById(id);
      if (btRemove == null) {
        break missingId;
      }

      // Guidelines are optional and may be absent in some layout variants.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The separator is optional as well.
      View vSeparator = rootView.findViewById(R.id.v_separator);

      // The content container is the root itself, so the cast fails with ClassCastException if the
      // layout's root is another view type.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentRemoveConfirmBinding((ConstraintLayout) rootView, btCancel, btRemove,
          guidelineLeft, guidelineRight, ivLogo, tvText, tvTitle, vSeparator, vgContent);
    }
    // getResourceName resolves id against the root's resources, so the message gives the full
    // resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
