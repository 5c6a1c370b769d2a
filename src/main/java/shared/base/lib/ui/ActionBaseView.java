package shared.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the action views: a plain view that the layout inflater can build.
 */
public class ActionBaseView extends View {
    public ActionBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
