package f2;

/** Told before and after the delegate applies a changed app language. */
public interface OnLocaleChangedListener {
    void onBeforeLocaleChanged();

    void onAfterLocaleChanged();
}
