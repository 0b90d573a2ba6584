/*
 * Gives typed access to four tab buttons (help, movies, profile and view) held in a LinearLayout
 * root, with no main button. inflate builds the new tabs layout and passes it to bind. bind
 * resolves each button by ID in that order and throws with the name of the first one not found.
 * vgTabs is the root itself rather than a child found by lookup.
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

public final class LayoutTabsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btHelp;

  @NonNull
  public final Button btMovies;

  @NonNull
  public final Button btProfile;

  @NonNull
  public final Button btView;

  @NonNull
  public final LinearLayout vgTabs;

  private LayoutTabsNewBinding(@NonNull LinearLayout rootView, @NonNull Button btHelp,
      @NonNull Button btMovies, @NonNull Button btProfile, @NonNull Button btView,
      @NonNull LinearLayout vgTabs) {
    this.rootView = rootView;
    this.btHelp = btHelp;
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
  public static LayoutTabsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; attaching is a separate
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tabs_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabsNewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the block leaves id at the button that was not found, so the error names
    // only the earliest missing button in lookup order.
    missingId: {
      id = R.id.bt_help;
      Button btHelp = rootView.findViewById(id);
      if (btHelp == null) {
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

      // The root doubles as the tab container, so a root that is not a LinearLayout raises
      // ClassCastException at this cast.
      LinearLayout vgTabs = (LinearLayout) rootView;

      return new LayoutTabsNewBinding((LinearLayout) rootView, btHelp, btMovies, btProfile, btView,
          vgTabs);
    }
    // Converts the missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
