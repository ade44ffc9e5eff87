/*
 * Shows a MapView as its whole content; choosing and starting a map happen inside that view.
 */
package com.norvinix.miretec.goldminers;

import android.app.Activity;
import android.os.Bundle;

import com.norvinix.miretec.goldminers.views.MapView;

/**
 * 地图选择界面
 */
public class MapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MapView(this));
	}
}
