/*
 * Gives typed access to the views of the logout confirmation layout: two buttons, a logo, a title
 * and two optional guidelines. The inflate overloads inflate that layout and pass the root to
 * bind, which resolves each child by ID in a fixed order. bind stops at the first missing required
 * view and throws with that view's resource name. Otherwise it returns an instance whose fields
 * never change, with the root reachable through getRoot and vgContent.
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

public final class FragmentLogoutConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btLogout;

  /**
   * May be null, because some layout variants omit guideline_left; the same holds for
   * guidelineRight.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ConstraintLayout vgContent;

  /**
   * Only bind calls this, after every required lookup has succeeded.
   */
  private FragmentLogoutConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
      @NonNull Button btLogout, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btLogout = btLogout;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLogo = ivLogo;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind expects, and lets the caller
    // decide whether to attach it below.
    View root = inflater.inflate(R.layout.fragment_logout_confirm, parent, false);
    // A true flag with a null parent fails here, before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoutConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null exits the block with id still set to the
    // failing ID; if bt_cancel is missing, bt_logout is never searched.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_logout;
      Button btLogout = rootView.findViewById(id);
      if (btLogout == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // Optional lookups leave id untouched, so they cannot be named in the exception; a missing
      // guideline becomes a null field.
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast once per use, so a root of any other type fails with ClassCastException.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentLogoutConfirmBinding((ConstraintLayout) rootView, btCancel, btLogout,
          guidelineLeft, guidelineRight, ivLogo, tvTitle, vgContent);
    }
    // Converts the ID left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
