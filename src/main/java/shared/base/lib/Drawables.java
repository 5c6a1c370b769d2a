package shared.base.lib;

import com.zalnera.eviacam.R;

/**
 * Drawable resource ids used by the shared views.
 */
public final class Drawables {
    private Drawables() { }

    public static final int ic_scroll = R.drawable.ic_scroll;
}
