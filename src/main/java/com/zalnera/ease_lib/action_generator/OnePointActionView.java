/*
 * Adds no behaviour of its own; it is a plain ActionBaseView subclass built from layout
 * attributes.
 */
package com.zalnera.ease_lib.action_generator;

import android.content.Context;
import android.util.AttributeSet;

import shared.base.lib.ui.ActionBaseView;

/**
 * View for one point actions.
 */
public class OnePointActionView extends ActionBaseView {
    public OnePointActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
