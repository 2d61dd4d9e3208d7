/*
 * A checkbox drawn as a switch graphic to the right of its label, with the standard check mark
 * hidden. init sets the typeface and text size first, because the switch size is derived from the
 * font metrics of that size.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;

public class SwitchBox extends CheckBox {

    public SwitchBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SwitchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchBox(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());

        Drawable switchDrwbl = getResources().getDrawable(R.drawable.switchbox);

        getPaint().setTextSize(getResources().getDimension(R.dimen.textMedium));
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        getPaint().getFontMetrics(fontMetrics);
        float fontHeight = fontMetrics.bottom-fontMetrics.top;
        // The size is 80% of the font height, rounded; a 30 px font height gives 24, so the switch
        // is 72 by 24 px with a 24 px gap to the text.
        int size = (int)(fontHeight*0.8+0.5);

        switchDrwbl.setBounds(0, 0, size * 3, size);
        setCompoundDrawablePadding(size);
        setCompoundDrawables(null, null, switchDrwbl, null);
        
        // The transparent button drawable removes the default check box, so only the right-hand
        // compound drawable is shown.
        setButtonDrawable(android.R.color.transparent);
        setPadding(0, 0, 0, 0);
    }

}
