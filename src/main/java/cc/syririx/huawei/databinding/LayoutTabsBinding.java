/*
 * Gives typed access to a bar of five tab buttons held in a LinearLayout root. inflate creates the
 * tab layout and passes it to bind. bind resolves every button by ID and stops with an exception
 * naming the first one it cannot find. The bar container is the root view itself, so vgTabs and
 * getRoot refer to the same object.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class LayoutTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btHelp;

  @NonNull
  public final Button btMain;

  @NonNull
  public final Button btMovies;

  @NonNull
  public final Button btProfile;

  @NonNull
  public final Button btView;

  @NonNull
  public final LinearLayout vgTabs;

  private LayoutTabsBinding(@NonNull LinearLayout rootView, @NonNull Button btHelp,
      @NonNull Button btMain, @NonNull Button btMovies, @NonNull Button btProfile,
      @NonNull Button btView, @NonNull LinearLayout vgTabs) {
    this.rootView = rootView;
    this.btHelp = btHelp;
    this.btMain = btMain;
    this.btMovies = btMovies;
    this.btProfile = btProfile;
    this.btView = btView;
    this.vgTabs = vgTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent only supplies layout parameters; attaching is done by the
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run help, main, movies, profile, view; the first null breaks out with id still set
    // to that button's ID, and any buttons after it are not checked.
    missingId: {
      id = R.id.bt_help;
      Button btHelp = rootView.findViewById(id);
      if (btHelp == null) {
        break missingId;
      }

      id = R.id.bt_main;
      Button btMain = rootView.findViewById(id);
      if (btMain == null) {
        break missingId;
      }

      id = R.id.bt_movies;
      Button btMovies = rootView.findViewById(id);
      if (btMovies == null) {
        break missingId;
      }

      id = R.id.bt_profile;
      Button btProfile = rootView.findViewById(id);
      if (btProfile == null) {
        break missingId;
      }

      id = R.id.bt_view;
      Button btView = rootView.findViewById(id);
      if (btView == null) {
        break missingId;
      }

      // vgTabs is the root itself, not a child found by ID; a root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout vgTabs = (LinearLayout) rootView;

      return new LayoutTabsBinding((LinearLayout) rootView, btHelp, btMain, btMovies, btProfile,
          btView, vgTabs);
    }
    // Resolves the ID into its resource name so the exception identifies the missing button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
