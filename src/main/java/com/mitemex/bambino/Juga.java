package com.mitemex.bambino;

import android.app.Activity;
import android.os.Bundle;

/**
 * Games screen, opened from the main menu.
 */
public class Juga extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MainActivityTest expects this layout's first view to be a TextView reading "Juegos".
		setContentView(R.layout.activity_juga);
	}

}
