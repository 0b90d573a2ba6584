/*
 * Binds the fragment_viewtv layout, which holds an ExoPlayer PlayerView, a VideoEnabledWebView,
 * two frame containers and a loading view. inflate builds the tree and delegates to bind. bind
 * requires all five children and throws a NullPointerException naming the first missing ID.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;
import cc.syririx.huawei.VideoEnabledWebView;

import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentViewtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView epVideoView;

  @NonNull
  public final FrameLayout nonVideoLayout;

  @NonNull
  public final FrameLayout videoLayout;

  /**
   * Typed as plain View, so bind accepts any view class under videoLoading without a
   * ClassCastException.
   */
  @NonNull
  public final View videoLoading;

  /**
   * Looked up by the short ID wv; any view with that ID must be a VideoEnabledWebView or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VideoEnabledWebView wv;

  private FragmentViewtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView epVideoView, @NonNull FrameLayout nonVideoLayout,
      @NonNull FrameLayout videoLayout, @NonNull View videoLoading,
      @NonNull VideoEnabledWebView wv) {
    this.rootView = rootView;
    this.epVideoView = epVideoView;
    this.nonVideoLayout = nonVideoLayout;
    this.videoLayout = videoLayout;
    this.videoLoading = videoLoading;
    this.wv = wv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_viewtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewtvBinding bind(@NonNull View rootView) {
    int id;
    // Each of the five lookups stores its ID in id first, so a break leaves id naming the missing
    // view for the error below.
    missingId: {
      id = R.id.ep_video_view;
      PlayerView epVideoView = rootView.findViewById(id);
      if (epVideoView == null) {
        break missingId;
      }

      id = R.id.nonVideoLayout;
      FrameLayout nonVideoLayout = rootView.findViewById(id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoLoading;
      View videoLoading = rootView.findViewById(id);
      if (videoLoading == null) {
        break missingId;
      }

      id = R.id.wv;
      VideoEnabledWebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      // The root is cast only here; a layout whose top view is not a ConstraintLayout fails with
      // ClassCastException after all children were found.
      return new FragmentViewtvBinding((ConstraintLayout) rootView, epVideoView, nonVideoLayout,
          videoLayout, videoLoading, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
