// Stand-in for the LiquidRadioButton library copied under framework.view.liquidradiobutton: a RadioButton tinted with its colours.
package br.com.bradafen.framework.view.liquidradiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.RadioButton;

public class LiquidRadioButton extends RadioButton {
    private int checkedColor;
    private int unCheckedColor = Color.GRAY;

    public LiquidRadioButton(Context context, String color) {
        super(context);
        checkedColor = Color.parseColor(color);
        applyTint();
    }

    public void setmCheckedColor(int color) {
        checkedColor = color;
        applyTint();
    }

    public void setmUnCheckedColor(int color) {
        unCheckedColor = color;
        applyTint();
    }

    public void setmExplodeCounts(int counts) {
    }

    public void setmInAnimDuration(int duration) {
    }

    public void setmOutAnimDuration(int duration) {
    }

    public void setmStrokeRadius(int radius) {
    }

    private void applyTint() {
        setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, unCheckedColor}));
    }
}
