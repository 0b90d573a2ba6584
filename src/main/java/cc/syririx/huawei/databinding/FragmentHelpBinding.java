/*
 * Holds typed references to the views of the help screen layout, so callers can reach its two
 * frame-layout buttons, guideline, logo, title and text without repeated lookups. Either inflate
 * overload inflates the layout and hands the resulting root to bind. bind looks up each child by
 * ID and throws an exception naming the first required view it cannot find; otherwise it builds an
 * immutable instance. The root is exposed through getRoot and again as vgContent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * vgContent holds this same object, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btTelegram;

  @NonNull
  public final FrameLayout btWhatsapp;

  @NonNull
  public final Guideline guideline;

  /**
   * Null when the inflated layout variant lacks guideline_left. guidelineRight follows the same
   * rule, so callers must check both before use.
   */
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

  @NonNull
  public final ConstraintLayout vgContent;

  /**
   * Private, so instances come only from bind, which has already checked every argument marked
   * NonNull.
   */
  private FragmentHelpBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btTelegram,
      @NonNull FrameLayout btWhatsapp, @NonNull Guideline guideline,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btTelegram = btTelegram;
    this.btWhatsapp = btWhatsapp;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLogo = ivLogo;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so the inflater returns the inflated root rather than the parent,
    // which is the view bind needs; the parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    // When true, parent must be non-null, because it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup sets id before calling findViewById, so a break leaves id naming the
    // absent view. For example, if bt_whatsapp is missing, id equals R.id.bt_whatsapp and no later
    // lookups run.
    missingId: {
      id = R.id.bt_telegram;
      FrameLayout btTelegram = rootView.findViewById(id);
      if (btTelegram == null) {
        break missingId;
      }

      id = R.id.bt_whatsapp;
      FrameLayout btWhatsapp = rootView.findViewById(id);
      if (btWhatsapp == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // Neither optional lookup assigns id, so a missing guideline is stored as null and can never
      // reach the exception message.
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

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException rather
      // than the NullPointerException below.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentHelpBinding((ConstraintLayout) rootView, btTelegram, btWhatsapp, guideline,
          guidelineLeft, guidelineRight, ivLogo, tvText, tvTitle, vgContent);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
