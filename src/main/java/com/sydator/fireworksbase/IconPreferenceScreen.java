/*
 * Checkbox preference that keeps its icon in its own field. The constructor reads the icon from
 * XML, setIcon swaps it and asks for a redraw, and onBindView copies it into the layout's icon
 * view each time the row is bound.
 */
package com.sydator.fireworksbase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydator.fireworks.StyleableAttrs;
import com.sydator.fireworksfree.R;

/**
 * Checkbox preference with its own layout that also shows an icon taken from the first attribute
 * of StyleableAttrs.iconPreferenceScreen.
 */
public class IconPreferenceScreen extends CheckBoxPreference  {

    private Drawable iconDrawable;

    public IconPreferenceScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Set in the constructor so the row uses the custom layout, whose view with id icon
        // receives the drawable.
        setLayoutResource(R.layout.preference_icon);

        // Index 0 of the styleable array is the icon; recycle comes only after the read, because
        // the TypedArray must not be used once recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.iconPreferenceScreen, defStyle, 0);
        iconDrawable = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public Drawable getIcon() {

        return iconDrawable;
    }

    @Override
    public void onBindView(View view) {

        super.onBindView(view);

        ImageView imageView = view.findViewById(R.id.icon);

        // With no icon or no icon view, the layout's own image is left as it was.
        if (imageView != null && iconDrawable != null)
            imageView.setImageDrawable(iconDrawable);
    }

    @Override
    public void setIcon(Drawable newIcon) {

        // Only a real change stores the icon and calls notifyChanged, so setting an equal icon, or
        // null again, causes no rebind.
        if ((newIcon == null && iconDrawable != null) || (newIcon != null && !newIcon.equals(iconDrawable))) {

            iconDrawable = newIcon;

            notifyChanged();
        }
    }
}
