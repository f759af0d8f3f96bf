/*
 * Switch that applies the app font and then an optional per-view font. On every setChecked it
 * tints the thumb: the current company's color when checked, grey #676767 when not.
 */
package br.com.bradafen.widgets;

import common.ErrorReporter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class SwitchPlus extends SwitchCompat
{

	public SwitchPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ErrorReporter.switchFontAttrs, 0, 0);

		try
		{
			ErrorReporter.applyFont(this, context.getString(R.string.font_name));
			String fontName = a.getString(0);
			if ((fontName != null) && (!"".equals(fontName)))
				ErrorReporter.applyFont(this, fontName);
		}
		finally
		{
			a.recycle();
		}
	}

	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);

		CompanyInfo companyInfo = NewMenuPrincipalActivity.currentCompany;
		// Falls back to #333 when no company is set. A company whose getColor returns null leaves
		// the thumb tint unchanged.
		String color = companyInfo != null ? companyInfo.getColor() : "#333";

		if (color != null)
		{
			int color1, color2;

			// Both colors come from the same string in each branch, so color1 and color2 are
			// always equal.
			if (checked)
			{
				color1 = Utils.parseColor(color);
				color2 = Utils.parseColor(color);
			}
			else
			{
				color1 = Utils.parseColor("#676767");
				color2 = Utils.parseColor("#676767");
			}

			try
			{
				Drawable drawable = getThumbDrawable();

				if (drawable != null)
				{
					drawable.setColorFilter(color1,
							PorterDuff.Mode.MULTIPLY);
					// This second filter replaces the first, so the thumb ends up with a single
					// MULTIPLY filter of color2.
					drawable.setColorFilter(color2,
							PorterDuff.Mode.MULTIPLY);
				}
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
}
