/*
 * Gives typed access to the activity_tabs layout's fragment container and nested tab bar. Either
 * inflate overload builds the view tree and hands it to bind. bind checks each required child, and
 * if one is absent it throws with that child's resource name.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds the binding that LayoutTabsNewBinding.bind builds from the vg_tabs child, not the raw
   * view.
   */
  @NonNull
  public final LayoutTabsNewBinding vgTabs;

  private ActivityTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LayoutTabsNewBinding vgTabs) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.vgTabs = vgTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself, which bind needs, while
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_tabs, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabsBinding bind(@NonNull View rootView) {
    // On a missing required view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.vg_tabs;
      View vgTabs = rootView.findViewById(id);
      if (vgTabs == null) {
        break missingId;
      }
      LayoutTabsNewBinding binding_vgTabs = LayoutTabsNewBinding.bind(vgTabs);

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTabsBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_vgTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
