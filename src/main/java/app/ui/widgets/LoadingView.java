/*
 * A FrameLayout that wraps a Lottie animation view and can tint it with a colour given as a
 * string; SRC_ATOP keeps the animation's shape and replaces its colours.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.airbnb.lottie.LottieAnimationView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loging)
public class LoadingView extends FrameLayout
{
	@ViewById
	public LottieAnimationView animationView;

	public PorterDuffColorFilter colorFilter;
	/**
	 * The name of the animation asset. setAnimationFile only stores a new name, and nothing in
	 * this class applies it to animationView.
	 */
	public String animationFile = "loader.json";

	public void setLottieFilterColor(String color)
	{
		// A null colour leaves colorFilter as it was, so the earlier tint is applied again, or no
		// tint when none has been set yet.
		if(color != null)
		{
			colorFilter = new PorterDuffColorFilter(Utils.parseColor(color), PorterDuff.Mode.SRC_ATOP);
		}
		animationView.setColorFilter(colorFilter);
		animationView.invalidate();
	}

	public void setAnimationFile(String file)
	{
		this.animationFile = file;
	}

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
