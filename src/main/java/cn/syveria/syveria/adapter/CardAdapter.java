/*
 * Gives access to cards by position, their count and a base elevation.
 */
package cn.syveria.syveria.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {
	int MAX_ELEVATION_FACTOR = 8;

	float getBaseElevation();

	CardView getCardViewAt(int position);

	int getCount();
}
