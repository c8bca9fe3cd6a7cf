/*
 * Changes a view's visibility, optionally fading its alpha with an ObjectAnimator kept as a view
 * tag so a later call can cancel a fade still running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ViewVisibilityUtils {
  public static void showView(View view, int visibility, boolean fadeIn) {
    int animationDuration = 100;
    setVisibilityAnimated(view, View.VISIBLE, false, animationDuration);
  }

  public static void setVisibilityAnimated(final View view, final int visibility, boolean fadeIn, int duration) {
    // Skips a view that is hidden and stays hidden, so a GONE view set to INVISIBLE is left
    // untouched.
    boolean hasClickTarget = view.getVisibility() == View.VISIBLE || visibility == View.VISIBLE;
    if (hasClickTarget) {
      final float targetAlpha;
      if (visibility == View.VISIBLE) {
        targetAlpha = 1f;
      } else {
        targetAlpha = 0f;
      }

      // Shown during the change so a fade-out can be seen; the target visibility is handed to
      // FadeListener.
      view.setVisibility(View.VISIBLE);

      int animationExistsKey = R.id.compatAnimationViewTag;

      Object animationExists = view.getTag(animationExistsKey);
      if (animationExists instanceof Animator) {
        ((Animator) animationExists).cancel();
      }

      if (!fadeIn) {
        view.setAlpha(targetAlpha);
        view.setVisibility(visibility);
        return;
      }

      ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", targetAlpha);

      animator.setDuration(duration);

      animator.addListener(new FadeListener(view, visibility));

      animator.start();

      view.setTag(animationExistsKey, animator);
    }
  }
}
