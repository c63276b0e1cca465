// Stand-in for appcompat's menu presenter, which can't be had: marks the overflow menu as showing.
package widget;

public class MenuPresenter {
   public boolean overflowShowing;

   public boolean showOverflow() {
      this.overflowShowing = true;
      return true;
   }
}
