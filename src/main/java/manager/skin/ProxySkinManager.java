package manager.skin;

import android.view.View;

import com.vivo.health.main.skin.SkinManager;

/**
 * Entry point for screens outside the skin module: applies the saved skin to a view tree
 * through the skin manager.
 */
public class ProxySkinManager {

    private static final ProxySkinManager INSTANCE = new ProxySkinManager();

    private ProxySkinManager() {
    }

    public static ProxySkinManager getInstance() {
        return INSTANCE;
    }

    /** Applies the current skin to the view and everything below it that declares skin attributes. */
    public void applySkin(View view) {
        SkinManager.getInstance().applySkinToView(view);
    }
}
