// Stand-in for appcompat's Toolbar, which can't be had: only its menu view.
package androidx.appcompat.widget;

public class Toolbar {
   public ActionMenuView mMenuView;
}
