/*
 * Shows the static imprint layout with an up arrow in the action bar. Tapping that arrow closes
 * the activity, and any other menu item goes to the default handling.
 */
package com.eldelix.alkometerlivelite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

//Impressum der App
public class A_97_Impressum extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_97_impressum);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// Initialisieren des Optionsmenu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.actionbar_97__impressum, menu);
		return true;
	}

	// OnClick Actionbar--->
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Only this screen closes. Returning true marks the home tap as consumed, so the
			// superclass does not handle it again.
			A_97_Impressum.this.finish();
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

}
