package com.eldelix.alkometerlivelite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

/**
 * Getränkeliste: jedes Getränk der Datenbank eine Kachel. Die Kacheln rufen bearbeiten und
 * loeschen mit ihrer Position und dieser Activity als Context.
 */
public class A_2_GetraenkeListe extends ActionBarActivity
{

	CustomGridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_2_getraenkeliste);
		// Der Adapter beendet diese Activity, wenn ein Getränk getrunken wird
		adapter = new CustomGridViewAdapter(this);
		((GridView) findViewById(R.id.gv_getraenke)).setAdapter(adapter);
	}

	// Zeile der Datenbank an dieser Position: 0 id, 1 Name, 2 Prozent, 3 Preis, 4 Menge, 5 Bild
	private static String[] getraenk(int position, Context context)
	{
		Datenbank entry = new Datenbank(context);
		String[] getraenk = entry.open().getList()[position];
		entry.close();
		return getraenk;
	}

	public static void bearbeiten(int position, final Context context)
	{
		final String[] getraenk = getraenk(position, context);
		View formular = LayoutInflater.from(context).inflate(R.layout.l_2_bearbeiten, null);
		final EditText et_name = (EditText) formular.findViewById(R.id.et_name);
		final EditText et_prozent = (EditText) formular.findViewById(R.id.et_prozent);
		final EditText et_preis = (EditText) formular.findViewById(R.id.et_preis);
		final EditText et_menge = (EditText) formular.findViewById(R.id.et_menge);
		et_name.setText(getraenk[1]);
		et_prozent.setText(getraenk[2]);
		et_preis.setText(getraenk[3]);
		et_menge.setText(getraenk[4]);

		new AlertDialog.Builder(context)
				.setTitle(R.string.bearbeiten)
				.setView(formular)
				.setNegativeButton(R.string.abbrechen, null)
				.setPositiveButton(R.string.speichern, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// getList liefert kein Datum; es beginnt wieder bei 0 wie bei createEntry
						Datenbank entry = new Datenbank(context);
						entry.open();
						entry.updateEntry(Integer.valueOf(getraenk[0]), et_name.getText().toString(),
								et_prozent.getText().toString(), et_preis.getText().toString(),
								et_menge.getText().toString(), getraenk[5], "0");
						entry.close();
						((A_2_GetraenkeListe) context).adapter.notifyDataSetChanged();
					}
				}).show();
	}

	public static void loeschen(int position, Context context)
	{
		Datenbank entry = new Datenbank(context);
		entry.open();
		entry.deleteEntry(entry.getList()[position][1]);
		entry.close();
		((A_2_GetraenkeListe) context).adapter.notifyDataSetChanged();
	}
}
