/*
 * Check box shown as a chip. It has no check-mark drawable, and its text wraps to at most four
 * lines and is ellipsized at the end.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

public class ChipCustom extends AppCompatCheckBox {
  public ChipCustom(Context context, AttributeSet attributeSet){
      super(context, attributeSet);
      
      this.setMaxLines(4);
      this.setEllipsize(TextUtils.TruncateAt.END);
      this.setButtonDrawable(null);

     // The layout params wrap the content and add margins; the margin and padding values are raw
     // pixels, so their visual size changes with screen density.
     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
     params.setMargins(0,5, 10,15);
     this.setPadding(35, 15, 35, 15);
     this.setLayoutParams(params);
      
  }
}
