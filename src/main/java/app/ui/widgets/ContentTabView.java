package app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;

/**
 * Tab of a content page's tab strip: the content's name over a bar that shows while the tab is
 * selected, in the company's colours.
 */
public class ContentTabView extends LinearLayout {
    public final CompanyInfo companyInfo;
    public TextView nameView;
    public View selectedBar;

    public ContentTabView(Context context, CompanyInfo companyInfo) {
        super(context);
        this.companyInfo = companyInfo;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (nameView != null) {
            return;
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int textColor = companyInfo != null && companyInfo.getColorBaseFont() != null ? Utils.parseColor(companyInfo.getColorBaseFont()) : Color.WHITE;
        if (companyInfo != null && companyInfo.getColor() != null) {
            setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        }
        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(textColor);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        nameView.setPadding(padding, padding, padding, padding);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        selectedBar = new View(getContext());
        selectedBar.setBackgroundColor(textColor);
        addView(selectedBar, new LayoutParams(LayoutParams.MATCH_PARENT, padding / 3));
        setTabSelected(false);
    }

    public void setNome(String nome) {
        nameView.setText(nome);
    }

    public void setTabSelected(boolean selected) {
        selectedBar.setVisibility(selected ? VISIBLE : INVISIBLE);
        nameView.setAlpha(selected ? 1f : 0.7f);
    }
}
