// Stand-in for appcompat's ActionMenuView, which can't be had: only its presenter.
package androidx.appcompat.widget;

public class ActionMenuView {
   public widget.MenuPresenter mPresenter;
}
