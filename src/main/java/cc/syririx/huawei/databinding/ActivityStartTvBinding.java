/*
 * Wraps the TV start screen's inflated view tree, holding its ConstraintLayout root and one
 * VideoView. The inflate overloads inflate the layout detached, optionally attach it to a parent,
 * and pass the root to bind. Bind requires the video view and builds the instance.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityStartTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView vvIntro;

  private ActivityStartTvBinding(@NonNull ConstraintLayout rootView, @NonNull VideoView vvIntro) {
    this.rootView = rootView;
    this.vvIntro = vvIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_start_tv, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartTvBinding bind(@NonNull View rootView) {
    // The required view is checked; if missing it is reported by name.
    int id;
    // With only one required view, leaving this block always means vv_intro was not found.
    missingId: {
      id = R.id.vv_intro;
      VideoView vvIntro = rootView.findViewById(id);
      if (vvIntro == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityStartTvBinding((ConstraintLayout) rootView, vvIntro);
    }
    // Produces the message "Missing required view with ID: cc.syririx.huawei:id/vv_intro", since
    // id still holds R.id.vv_intro.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
