/*
 * Provides typed references to the views of the fragment_dynamic_screen layout, whose root is a
 * FrameLayout. Inflate builds the tree detached, adds it to the parent only on request, and passes
 * the root to bind. Bind requires all nine views it looks up, including the single guideline, so
 * every field here is non-null after a successful bind. The first absent view ends binding with a
 * NullPointerException naming its resource.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentDynamicScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a FrameLayout rather than a Button; bind assigns whatever view has this id, so a
   * view of another type fails with a ClassCastException at that assignment.
   */
  @NonNull
  public final FrameLayout btTelegram;

  @NonNull
  public final FrameLayout btWhatsapp;

  /**
   * Required here; bind throws if the layout has no view with this id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final AppCompatTextView tvPictureTitle;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Same object as rootView, cast from the root in bind.
   */
  @NonNull
  public final FrameLayout vgRoot;

  private FragmentDynamicScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btTelegram, @NonNull FrameLayout btWhatsapp, @NonNull Guideline guideline,
      @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivPicture, @NonNull AppCompatTextView tvPictureTitle,
      @NonNull AppCompatTextView tvText, @NonNull AppCompatTextView tvTitle,
      @NonNull FrameLayout vgRoot) {
    this.rootView = rootView;
    this.btTelegram = btTelegram;
    this.btWhatsapp = btWhatsapp;
    this.guideline = guideline;
    this.ibClose = ibClose;
    this.ivLogo = ivLogo;
    this.ivPicture = ivPicture;
    this.tvPictureTitle = tvPictureTitle;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The covariant return type gives callers the FrameLayout without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentDynamicScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attach, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so addView below is the only attach path; attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dynamic_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one reports its resource name.
    int id;
    // The nine checks run in field order, so when several views are missing only the first is
    // reported; for example, ib_close is reported before iv_logo.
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

      id = R.id.ib_close;
      AppCompatImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      AppCompatImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.tv_picture_title;
      AppCompatTextView tvPictureTitle = rootView.findViewById(id);
      if (tvPictureTitle == null) {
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

      // A root that is not a FrameLayout fails at this cast with a ClassCastException.
      FrameLayout vgRoot = (FrameLayout) rootView;

      return new FragmentDynamicScreenBinding((FrameLayout) rootView, btTelegram, btWhatsapp,
          guideline, ibClose, ivLogo, ivPicture, tvPictureTitle, tvText, tvTitle, vgRoot);
    }
    // The id left from the failed check becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
