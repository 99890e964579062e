package de.zenvimex.logistics.habbl.work.stacksort;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

/**
 * Base holder for single and grouped rows: shows the group colour and starts a drag when the icon
 * is pressed.
 */
public abstract class VhBaseStackSort extends IViewHolder
{
	protected Configuration  configuration;
	/**
	 * -1 is the value StacksortLogic uses for no colour.
	 */
	protected Integer groupColorValue = -1;
	final StackSortAdapter adapter;
	@BindView(R.id.tvElementStackSortTitle)
	TextViewTranslate       tvElementStackSortTitle;
	@BindView(R.id.tvElementStackSortSubtitle)
	TextViewTranslate       tvElementStackSortSubtitle;
	@BindView(R.id.ivElementStackSortIcon)
	IconicsImageView        ivElementStackSortIcon;
	@BindView(R.id.groupColor)
	View                    groupColor;

	VhBaseStackSort(@NonNull View view, @NonNull Configuration configuration, @NonNull StackSortAdapter adapter)
	{
		super(view);
		this.configuration = configuration;
		this.adapter = adapter;
		ButterKnife.bind(this, view);
	}

	public void bindGroupColor()
	{
		LayerDrawable layerDrawable = (LayerDrawable) groupColor.getBackground();
		// Assumes the background is a layer list holding a GradientDrawable under R.id.background;
		// otherwise the cast fails.
		GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.background);
		gradientDrawable.setColor(groupColorValue);

		ivElementStackSortIcon.setOnTouchListener((view, motionEvent) -> onIconTouch(view, motionEvent));
	}

	void setTextOrHide(String text, TextViewTranslate textView)
	{
		if (textView != null)
		{
			if (!TextUtils.isEmpty(text))
			{
				textView.bindValue(text, null, configuration);
			} else
			{
				// Hidden rows are never made visible again here, so a recycled holder that later
				// gets text stays hidden.
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * If the item is touched start dragging
	 */
	@SuppressLint("ClickableViewAccessibility")
	private boolean onIconTouch(View v, MotionEvent event)
	{
		// Press starts the drag at once; any other action counts as a click. Returning true
		// consumes every event.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			if (adapter.itemTouchHelper != null)
			{
				adapter.itemTouchHelper.H(this);
			}
		} else
		{
			v.performClick();
		}

		return true;
	}
}
