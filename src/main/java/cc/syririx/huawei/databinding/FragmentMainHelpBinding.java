/*
 * Binds the views of the main help layout: two frame-layout buttons, a guideline, a logo, a title
 * and text, plus six views that may be absent. inflate produces the layout root and delegates to
 * bind. bind resolves every child by ID, throws on the first missing required one, and stores null
 * for any optional one. The resulting object is immutable and exposes the root through getRoot and
 * vgContent.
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

public final class FragmentMainHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btTelegram;

  @NonNull
  public final FrameLayout btWhatsapp;

  @NonNull
  public final Guideline guideline;

  /**
   * This field and guidelineLeft2, guidelineRight and guidelineRight2 are all nullable, since bind
   * never rejects their absence.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineLeft2;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final Guideline guidelineRight2;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Both vBackgroud and vBackground are optional here. Either, both or neither may be null,
   * depending on which IDs the inflated layout variant defines.
   */
  @Nullable
  public final View vBackgroud;

  @Nullable
  public final View vBackground;

  @NonNull
  public final ConstraintLayout vgContent;

  /**
   * The argument order must match the call in bind exactly, because several parameters share a
   * type and a swap would still compile.
   */
  private FragmentMainHelpBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btTelegram,
      @NonNull FrameLayout btWhatsapp, @NonNull Guideline guideline,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineLeft2,
      @Nullable Guideline guidelineRight, @Nullable Guideline guidelineRight2,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTitle, @Nullable View vBackgroud, @Nullable View vBackground,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btTelegram = btTelegram;
    this.btWhatsapp = btWhatsapp;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLeft2 = guidelineLeft2;
    this.guidelineRight = guidelineRight;
    this.guidelineRight2 = guidelineRight2;
    this.ivLogo = ivLogo;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vBackgroud = vBackgroud;
    this.vBackground = vBackground;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than the parent; the parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_main_help, parent, false);
    // This branch dereferences parent, so it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every required lookup assigns id before searching, so breaking out leaves id on the view
    // that was absent. For example, a missing tv_text leaves id equal to R.id.tv_text and skips
    // the tv_title lookup.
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

      Guideline guidelineLeft2 = rootView.findViewById(R.id.guideline_left2);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      // The four optional guideline lookups never assign id, so none can be reported as missing.
      Guideline guidelineRight2 = rootView.findViewById(R.id.guideline_right2);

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

      // The two background lookups also leave id untouched and tolerate null, unlike the text and
      // image views checked above.
      View vBackgroud = rootView.findViewById(R.id.v_backgroud);

      View vBackground = rootView.findViewById(R.id.v_background);

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException instead
      // of the NullPointerException used for missing views.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentMainHelpBinding((ConstraintLayout) rootView, btTelegram, btWhatsapp,
          guideline, guidelineLeft, guidelineLeft2, guidelineRight, guidelineRight2, ivLogo, tvText,
          tvTitle, vBackgroud, vBackground, vgContent);
    }
    // Runs only after a break; getResourceName gives a readable name for the ID of the first
    // missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
