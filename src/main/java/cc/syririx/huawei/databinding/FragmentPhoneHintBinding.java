/*
 * Exposes typed references to the phone hint layout: two buttons, a logo, a title, text and two
 * optional guidelines. Either inflate overload inflates the layout and passes its root to bind.
 * bind looks up each child by ID in order and throws on the first required view it cannot find.
 * Otherwise it returns an instance that also exposes the root through getRoot and vgContent.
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

public final class FragmentPhoneHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd;

  @NonNull
  public final Button btSkip;

  /**
   * Null whenever the inflated layout variant has no guideline_left; guidelineRight behaves the
   * same way.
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
   * Private, so the NonNull fields are filled only by bind, after its checks pass.
   */
  private FragmentPhoneHintBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd,
      @NonNull Button btSkip, @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btAdd = btAdd;
    this.btSkip = btSkip;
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
  public static FragmentPhoneHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching off, the inflater returns the new root instead of the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.fragment_phone_hint, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null among the required lookups exits the block. id then still holds the failing
    // ID; a missing bt_add, for example, stops the search before bt_skip.
    missingId: {
      id = R.id.bt_add;
      Button btAdd = rootView.findViewById(id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.bt_skip;
      Button btSkip = rootView.findViewById(id);
      if (btSkip == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // Optional guideline lookups neither assign id nor break, so their absence yields null
      // fields rather than an exception.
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

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentPhoneHintBinding((ConstraintLayout) rootView, btAdd, btSkip,
          guidelineLeft, guidelineRight, ivLogo, tvText, tvTitle, vgContent);
    }
    // Only reachable by a break; getResourceName turns the failing ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
