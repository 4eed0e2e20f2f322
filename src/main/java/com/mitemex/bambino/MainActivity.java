/*
 * Home screen that shows activity_main and starts InvitacionesActivity, Presupuesto or Juga. Each
 * public method takes a View, the signature a layout's android:onClick attribute requires.
 */
package com.mitemex.bambino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	public void irInvitaciones(View vista){
		Intent intent = new Intent(this, InvitacionesActivity.class);
		startActivity(intent);
	}
	
	public void irPresupuesto(View vista){
		Intent intent = new Intent(this, Presupuesto.class);
		startActivity(intent);
	}
	
	public void irJuga(View vista){
		Intent intent = new Intent(this, Juga.class);
		startActivity(intent);
	}
	

}
