/*
 * Animates a TextView's scale. It records scaleX as both the start and end value under one key,
 * and createAnimator builds a ValueAnimator between the two that writes each frame to scaleX and
 * scaleY of the end view. Views that are not TextViews record nothing and get no animator.
 */
package app.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

public class TextScaleTransition extends Transition {

  private void captureTextScale(TransitionValues transitionValues) {
    View view = transitionValues.view;
    if (view instanceof TextView) {
      transitionValues.values.put("android:textscale:scale",
          Float.valueOf(((TextView) view).getScaleX()));
    }
  }

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureTextScale(transitionValues);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureTextScale(transitionValues);
  }

  @Override
  public Animator createAnimator(final ViewGroup viewGroup, TransitionValues transitionValues,
      TransitionValues transitionValues2) {
    if (transitionValues == null
        || transitionValues2 == null
        || !(transitionValues.view instanceof TextView)
        || !(transitionValues2.view instanceof TextView)) {
      // Returning null tells the transition framework to run no animation for this pair of views.
      return null;
    }
    final TextView textView = (TextView) transitionValues2.view;
    Map map = transitionValues.values;
    Map map2 = transitionValues2.values;
    float f = 1.0f;
    // A missing value counts as 1.0, the unscaled size.
    float floatValue = map.get("android:textscale:scale") != null
        ? ((Float) map.get("android:textscale:scale")).floatValue()
        : 1.0f;
    if (map2.get("android:textscale:scale") != null) {
      f = ((Float) map2.get("android:textscale:scale")).floatValue();
    }
    // Equal scales need no animation; e.g. start 1.0 and end 1.5 pass this check and animate from
    // 1.0 to 1.5.
    if (floatValue == f) {
      return null;
    }
    ValueAnimator ofFloat = ValueAnimator.ofFloat(floatValue, f);
    ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Only scaleX was captured, so both axes follow it and stay equal through the animation.
        textView.setScaleX(floatValue2);
        textView.setScaleY(floatValue2);
      }
    });
    return ofFloat;
  }
}
