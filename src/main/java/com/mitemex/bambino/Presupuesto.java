package com.mitemex.bambino;

import android.app.Activity;
import android.os.Bundle;

/**
 * Budget screen, opened from the main menu.
 */
public class Presupuesto extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MainActivityTest expects this layout's first view to be a TextView reading
		// "Presupuesto".
		setContentView(R.layout.activity_presupuesto);
	}

}
