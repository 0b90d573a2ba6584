/*
 * Wraps the start screen's inflated view tree, holding six image views, a version text view and a
 * FrameLayout container. The inflate overloads inflate the layout detached and pass the root to
 * bind. Bind requires all eight child views and builds the instance. There is no vgRoot field, so
 * the ConstraintLayout root is reached only through getRoot.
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
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBase;

  @NonNull
  public final AppCompatImageView ivBottom;

  @NonNull
  public final AppCompatImageView ivFlashRight;

  @NonNull
  public final AppCompatImageView ivFlashTop;

  @NonNull
  public final AppCompatImageView ivGlare;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final FrameLayout vgLogo;

  /**
   * Private, so callers must go through inflate or bind, which check each argument first.
   */
  private ActivityStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBase, @NonNull AppCompatImageView ivBottom,
      @NonNull AppCompatImageView ivFlashRight, @NonNull AppCompatImageView ivFlashTop,
      @NonNull AppCompatImageView ivGlare, @NonNull AppCompatImageView ivTop,
      @NonNull AppCompatTextView tvVersion, @NonNull FrameLayout vgLogo) {
    this.rootView = rootView;
    this.ivBase = ivBase;
    this.ivBottom = ivBottom;
    this.ivFlashRight = ivFlashRight;
    this.ivFlashTop = ivFlashTop;
    this.ivGlare = ivGlare;
    this.ivTop = ivTop;
    this.tvVersion = tvVersion;
    this.vgLogo = vgLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout's own root, which bind expects. The
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    // Callers must pass a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Required views are checked in order; the first missing one is reported by name.
    int id;
    // All eight lookups are required and run in a fixed order. If both iv_glare and tv_version are
    // absent, only iv_glare is reported, because the break happens before tv_version is looked up.
    missingId: {
      id = R.id.iv_base;
      AppCompatImageView ivBase = rootView.findViewById(id);
      if (ivBase == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      AppCompatImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_flash_right;
      AppCompatImageView ivFlashRight = rootView.findViewById(id);
      if (ivFlashRight == null) {
        break missingId;
      }

      id = R.id.iv_flash_top;
      AppCompatImageView ivFlashTop = rootView.findViewById(id);
      if (ivFlashTop == null) {
        break missingId;
      }

      id = R.id.iv_glare;
      AppCompatImageView ivGlare = rootView.findViewById(id);
      if (ivGlare == null) {
        break missingId;
      }

      id = R.id.iv_top;
      AppCompatImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.vg_logo;
      FrameLayout vgLogo = rootView.findViewById(id);
      if (vgLogo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityStartBinding((ConstraintLayout) rootView, ivBase, ivBottom, ivFlashRight,
          ivFlashTop, ivGlare, ivTop, tvVersion, vgLogo);
    }
    // id still holds the ID whose lookup failed; getResourceName expands it to the package:id/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
