/*
 * Binds the views of the fragment_auth_device_limit layout, including a RecyclerView and two close
 * controls, to final fields. inflate always passes through bind, and bind can also wrap a root
 * that is already inflated. The close button, close image button, logo, list, title and background
 * view are required, and the first one missing raises a NullPointerException naming it. The
 * bottom, left and right guidelines are optional and stay null when the layout lacks them. getRoot
 * and vgContent share one ConstraintLayout.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentAuthDeviceLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btClose;

  /**
   * Null when the layout has no guideline_bottom. The left and right guidelines below follow the
   * same rule, so check all three before use.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vBackgroud;

  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentAuthDeviceLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btClose, @Nullable Guideline guidelineBottom, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @NonNull AppCompatImageButton ibClose,
      @NonNull AppCompatImageView ivLogo, @NonNull RecyclerView rvDevices,
      @NonNull AppCompatTextView tvTitle, @NonNull View vBackgroud,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibClose = ibClose;
    this.ivLogo = ivLogo;
    this.rvDevices = rvDevices;
    this.tvTitle = tvTitle;
    this.vBackgroud = vBackgroud;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthDeviceLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthDeviceLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the layout root and not parent. When
    // attachToParent is true, the root is then added to a parent that must be non-null.
    View root = inflater.inflate(R.layout.fragment_auth_device_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthDeviceLimitBinding bind(@NonNull View rootView) {
    int id;
    // The ID of each required view is written to id just before its lookup, so the first missing
    // one is what the throw reports. With bt_close present and ib_close absent, id is
    // R.id.ib_close when the block is left.
    missingId: {
      id = R.id.bt_close;
      Button btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      Guideline guidelineBottom = rootView.findViewById(R.id.guideline_bottom);

      // None of the three guideline lookups touches id, so their absence never aborts the bind.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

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

      id = R.id.rv_devices;
      RecyclerView rvDevices = rootView.findViewById(id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_backgroud;
      View vBackgroud = rootView.findViewById(id);
      if (vBackgroud == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so vgContent always equals rootView. A
      // non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentAuthDeviceLimitBinding((ConstraintLayout) rootView, btClose, guidelineBottom, guidelineLeft, guidelineRight, ibClose, ivLogo, rvDevices, tvTitle, vBackgroud, vgContent);
    }
    // Converts the last ID recorded before the break into a package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
