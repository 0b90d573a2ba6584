/*
 * Binds the settings layout: close button, notifications switch, remove text, title, subtitle, a
 * LinearLayout for benefits, and the root itself. The optional guidelines are fetched before any
 * required view, so the first ID stored in id is ib_close. bind then checks six required views in
 * order and throws a NullPointerException naming the first missing one. inflate builds the tree,
 * optionally attaches it, and always ends in bind.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageButton ibClose;

  /**
   * Resolved from R.id.sw_notificaions, so the spelling must match the ID in the layout resource.
   */
  @NonNull
  public final SwitchCompat swNotificaions;

  @NonNull
  public final AppCompatTextView tvRemove;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as LinearLayout, so the layout's vg_benefits element must be a LinearLayout or a
   * subclass. Otherwise the assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout vgBenefits;

  /**
   * Same instance as rootView, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageButton ibClose, @NonNull SwitchCompat swNotificaions,
      @NonNull AppCompatTextView tvRemove, @NonNull AppCompatTextView tvSubtitle,
      @NonNull AppCompatTextView tvTitle, @NonNull LinearLayout vgBenefits,
      @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibClose = ibClose;
    this.swNotificaions = swNotificaions;
    this.tvRemove = tvRemove;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vgBenefits = vgBenefits;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the detached case: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the optional addView below is the only
    // place the root joins the parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If every lookup fails, the guidelines still come back null without error, and the first
    // break comes from ib_close, so the message names ib_close.
    missingId: {
      // Guidelines are optional and may be absent in some layout variants.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.ib_close;
      AppCompatImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.sw_notificaions;
      SwitchCompat swNotificaions = rootView.findViewById(id);
      if (swNotificaions == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      AppCompatTextView tvRemove = rootView.findViewById(id);
      if (tvRemove == null) {
        break missingId;
      }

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

      id = R.id.vg_benefits;
      LinearLayout vgBenefits = rootView.findViewById(id);
      if (vgBenefits == null) {
        break missingId;
      }

      // The cast runs only after all six required children were found, so a missing child is
      // reported before a wrong root type.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      return new FragmentSettingsBinding((ConstraintLayout) rootView, guidelineLeft, guidelineRight,
          ibClose, swNotificaions, tvRemove, tvSubtitle, tvTitle, vgBenefits, vgRoot);
    }
    // Example: a layout missing only vg_benefits passes the first five checks and breaks with id
    // set to R.id.vg_benefits, so the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
