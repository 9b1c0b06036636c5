/*
 * Shows the drink history: on creation it binds lv_verlauf to a CustomListViewAdapter_Verlauf,
 * which supplies one row for each recorded drink.
 */
package com.eldelix.alkometerlivelite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

//Verlauf: jedes getrunkene Getränk eine Zeile
public class A_3_Verlauf extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_3_verlauf);
		((ListView) findViewById(R.id.lv_verlauf)).setAdapter(new CustomListViewAdapter_Verlauf(this));
	}
}
