package com.almero.app.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The playing-row icon of the queue list.
 */
public class AnimImageView extends ImageView {

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
