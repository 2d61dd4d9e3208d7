/*
 * Button that routes clicks through ClickingOnClickListener: init turns off the platform click
 * sound, and setOnClickListener wraps any listener that is not already of that type before handing
 * it to Button.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.sound.ClickingOnClickListener;

public class ClickButton extends Button {

    public ClickButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public ClickButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ClickButton(Context context)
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
        // The instanceof check prevents double wrapping; a null listener is wrapped too, since
        // null is never an instance.
        if(!(l instanceof ClickingOnClickListener))
        {
            l = new ClickingOnClickListener(getContext(), l);
        }
        super.setOnClickListener(l);
    }

}
