package fastscroll;

import android.animation.ValueAnimator;

// The fast-scroll bar's fade animator; state 1 showing, 2 shown, 3 hiding.
public class AnimatorHolder {
   public final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
   public int state;
}
