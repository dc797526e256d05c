package manager.skin;

/**
 * A view that repaints itself for a skin. The suffix names the skin's resources; the mode is 0
 * for a text colour change and -1 for the view's own skin drawing.
 */
public interface IChangeSkin {

    void changeSkin(String suffix, int mode);
}
