package androidx.appcompat.widget.view.autosize;

/** Told the text of a view whenever it changes (start and lengths as in TextWatcher). */
public interface IOnTextChangedListener {
    void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
}
