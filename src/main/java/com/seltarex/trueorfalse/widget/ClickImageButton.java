/*
 * ImageButton that routes clicks through ClickingOnClickListener: init turns off the platform
 * click sound, and setOnClickListener wraps any listener that is not already of that type before
 * passing it to ImageButton.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.seltarex.trueorfalse.sound.ClickingOnClickListener;

public class ClickImageButton extends ImageButton {

    public ClickImageButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public ClickImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ClickImageButton(Context context)
    {
        super(context);
        init();
    }

    protected void init()
    {
        setSoundEffectsEnabled(false);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        // The instanceof check prevents wrapping twice; a null listener is also wrapped, because
        // null fails instanceof.
        if(!(l instanceof ClickingOnClickListener))
        {
            l = new ClickingOnClickListener(getContext(), l);
        }
        super.setOnClickListener(l);
    }

}
