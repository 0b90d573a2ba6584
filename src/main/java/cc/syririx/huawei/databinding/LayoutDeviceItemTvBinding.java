/*
 * Holds typed references to the views of a second device-row layout: two images, four text views
 * and the root container. inflate builds the layout and passes it to bind. bind looks up each
 * child by ID in a fixed order and fails with the first ID it cannot find. Here the content
 * container is the root itself, so vgContent and getRoot return the same view.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class LayoutDeviceItemTvBinding implements ViewBinding {
  /**
   * Same object as vgContent; both are assigned from the single rootView passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivTypeIcon;

  @NonNull
  public final AppCompatTextView tvActivity;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final ConstraintLayout vgContent;

  private LayoutDeviceItemTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivTypeIcon,
      @NonNull AppCompatTextView tvActivity, @NonNull AppCompatTextView tvDelete,
      @NonNull AppCompatTextView tvLocation, @NonNull AppCompatTextView tvName,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTypeIcon = ivTypeIcon;
    this.tvActivity = tvActivity;
    this.tvDelete = tvDelete;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the parent only contributes layout parameters; with
    // attachToParent true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_device_item_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemTvBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error path with id left at the ID that was not found; because
    // checks stop at the first null, a layout missing several views reports only the earliest in
    // this order.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      AppCompatImageView ivTypeIcon = rootView.findViewById(id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_activity;
      AppCompatTextView tvActivity = rootView.findViewById(id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_location;
      AppCompatTextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The content container needs no lookup because the root is reused; a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than the missing-ID error.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new LayoutDeviceItemTvBinding((ConstraintLayout) rootView, ivIcon, ivTypeIcon,
          tvActivity, tvDelete, tvLocation, tvName, vgContent);
    }
    // Converts the ID into its resource name, so the message shows which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
