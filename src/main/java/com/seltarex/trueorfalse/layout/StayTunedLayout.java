/*
 * Shows the stay-tuned screen as one inflated layout and exposes its OK button. Both factory
 * methods run inside the base constructor, so btnOk is already set once construction ends. The
 * field has no initializer, which keeps that value from being reset afterwards.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;

public class StayTunedLayout extends LayoutBuilder {

    private Button btnOk;

    public StayTunedLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewCreator[] createViewCreators() {
        return null;
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.activity_stay_tuned, null);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        return view;
    }

    public Button getBtnOk() {
        return btnOk;
    }
}
