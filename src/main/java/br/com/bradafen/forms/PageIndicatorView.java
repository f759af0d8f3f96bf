/*
 * A single step marker in a page indicator, showing a numbered circle, a description, and left and
 * right connector lines. The caller sets the number, description and first/last flags once, then
 * toggles setActive as the current page changes. The @ViewById fields are only filled once the
 * layout has been inflated, as PageIndicatorView_.build does.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.page_indicator_view)
public class PageIndicatorView extends RelativeLayout {

	@ViewById
	public ImageView ivLineLeft, ivLineRight, ivCircle;

	@ViewById
	public TextView tvDesc, tvPageNumber;

	private CompanyInfo companyInfo;

	public PageIndicatorView(final Context context, final CompanyInfo companyInfo) {
		super(context);

		this.companyInfo = companyInfo;
	}

	public void setActive(final boolean active) {
		if(active) {
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.circle);
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot
			// parse. companyInfo must be non-null here, since it is never checked.
			drawable.setColorFilter(Color.parseColor(companyInfo.getColor()), PorterDuff.Mode.SRC_ATOP);

			ivCircle.setImageDrawable(drawable);
			tvDesc.setTextColor(Color.parseColor(companyInfo.getColor()));
			tvPageNumber.setTextColor(getContext().getResources().getColor(android.R.color.white));
		}
		else {
			ivCircle.setImageDrawable(getContext().getResources().getDrawable(R.drawable.circle_empty));
			tvDesc.setTextColor(getContext().getResources().getColor(android.R.color.tertiary_text_light));
			tvPageNumber.setTextColor(getContext().getResources().getColor(android.R.color.tertiary_text_light));
		}
	}

	public void setDescription(final String desc) {
		tvDesc.setText(desc);
	}

	public void setFirst(final boolean first) {
		// INVISIBLE rather than GONE keeps the line's space in the layout, so the first and last
		// markers keep the same width as the others.
		ivLineLeft.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
	}

	public void setLast(final boolean last) {
		ivLineRight.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
	}

	public void setNumber(final int number) {
		// String concatenation turns the int into its decimal text, so 3 becomes "3".
		tvPageNumber.setText(number + "");
	}
}
