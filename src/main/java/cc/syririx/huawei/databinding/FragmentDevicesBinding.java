/*
 * Binds the views of the fragment_devices layout, centred on a RecyclerView of devices, to final
 * fields. Both inflate overloads end in bind. bind requires the add button, close image button,
 * list and both titles, and throws a NullPointerException naming the first one missing. The
 * guidelines, the header LinearLayout and the footer FrameLayout are optional, so those four
 * fields may be null. The root ConstraintLayout is returned by getRoot and exposed as vgContent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd;

  /**
   * Null when the layout has no guideline_left; guidelineRight follows the same rule.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final AppCompatTextView tvListTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ConstraintLayout vgContent;

  /**
   * Null when the layout lacks vg_footer. It is looked up only after every required view is found.
   */
  @Nullable
  public final FrameLayout vgFooter;

  /**
   * Null when the layout lacks vg_header; it is fetched together with vgFooter.
   */
  @Nullable
  public final LinearLayout vgHeader;

  private FragmentDevicesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageButton ibClose, @NonNull RecyclerView rvDevices,
      @NonNull AppCompatTextView tvListTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull ConstraintLayout vgContent, @Nullable FrameLayout vgFooter,
      @Nullable LinearLayout vgHeader) {
    this.rootView = rootView;
    this.btAdd = btAdd;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibClose = ibClose;
    this.rvDevices = rvDevices;
    this.tvListTitle = tvListTitle;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
    this.vgFooter = vgFooter;
    this.vgHeader = vgHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root. The manual addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesBinding bind(@NonNull View rootView) {
    int id;
    // Before each required lookup, id is set to that view's ID, so a break reports the first
    // failure. If bt_add is found but ib_close is not, id holds R.id.ib_close at the throw.
    missingId: {
      id = R.id.bt_add;
      Button btAdd = rootView.findViewById(id);
      if (btAdd == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // The guideline lookups leave id alone, so missing guidelines never stop the bind.
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.ib_close;
      AppCompatImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rv_devices;
      RecyclerView rvDevices = rootView.findViewById(id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      AppCompatTextView tvListTitle = rootView.findViewById(id);
      if (tvListTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root makes vgContent the same object as rootView. A root of another type
      // throws ClassCastException.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      // Like the guidelines, the footer and header are not checked and do not touch id, so their
      // absence still yields a binding.
      FrameLayout vgFooter = rootView.findViewById(R.id.vg_footer);

      LinearLayout vgHeader = rootView.findViewById(R.id.vg_header);

      return new FragmentDevicesBinding((ConstraintLayout) rootView, btAdd, guidelineLeft,
          guidelineRight, ibClose, rvDevices, tvListTitle, tvTitle, vgContent, vgFooter, vgHeader);
    }
    // Turns the ID left by the break into a package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
