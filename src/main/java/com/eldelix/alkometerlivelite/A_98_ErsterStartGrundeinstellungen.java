/*
 * First-run setup screen that collects weight, sex and several unit and rate choices, then writes
 * them as strings into the default shared preferences. Each time it is created it first zeroes the
 * running-session values in the "SPEICHER" store. The spinner listeners and the two sex tiles only
 * update the *_auswahl fields, and nothing is saved until the continue tile is tapped. That tap
 * needs a sex choice first. It then stores the preferences, sets START to 999 in "SPEICHER", seeds
 * six default drinks into Datenbank scaled by the chosen units, and finishes. Back is swallowed,
 * so the screen can only be left that way.
 */
package com.eldelix.alkometerlivelite;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class A_98_ErsterStartGrundeinstellungen extends
		ActionBarActivity
{

	TextView tv_gewicht, tv_man, tv_woman;
	ImageView iv_man, iv_woman;
	SeekBar sb_gewicht;
	Spinner sp_gewicht;
	LinearLayout ll_man, ll_woman;
	RelativeLayout weiter;
	/**
	 * Each choice is kept as a decimal string because it is later stored with putString.
	 * gewicht_auswahl holds the kilograms-per-pound factor when pounds are chosen, and
	 * prozent_auswahl and menge_auswahl are also used as divisors when the drinks are seeded.
	 */
	String gewicht_auswahl, geschlecht_auswahl, prozent_auswahl,
			abbau_auswahl, empfindlichkeit_auswahl, einheit_auswahl, menge_auswahl;
	/**
	 * mindesgewicht is the weight that seek bar progress 0 stands for. Gewicht is the raw progress
	 * read at save time, so the stored weight is their sum.
	 */
	int mindesgewicht, Gewicht;
	/**
	 * Stays false until one of the two sex tiles is tapped, and the continue tile checks it before
	 * saving.
	 */
	Boolean GeschlechtGewaehlt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_98_ersterstartgrundeinstellungen);

		// Normale Speicher
		final SharedPreferences Speicher = getSharedPreferences("SPEICHER", MODE_PRIVATE);

		
		// Standardwerte für Hauptmenulayout
		final SharedPreferences.Editor editor0 = Speicher.edit();
		// Zeroes the session values in SPEICHER so the main layout starts from an empty tally.
		// This runs on every creation of this screen, not only when setup is completed.
		editor0.putFloat("promille", 0);
		editor0.putFloat("geldsache", 0);
		editor0.putString("key_auflistung0", " ");
		editor0.putInt("key_key", 0);
		editor0.putFloat("milliliter", 0);
		editor0.putString("gramm", "0");
		editor0.putInt("anzahl", 0);
		editor0.commit();
		
		
		
		// Initialisieren der Standardwerte
		prozent_auswahl = "1";
		gewicht_auswahl = "1";
		abbau_auswahl = "-0.05";
		empfindlichkeit_auswahl = "0.8";
		menge_auswahl = "1";
		einheit_auswahl = "1";
		GeschlechtGewaehlt = false;

		// Views finden
		tv_gewicht = (TextView) findViewById(R.id.tv_gewicht);
		tv_man = (TextView) findViewById(R.id.tv_man);
		tv_woman = (TextView) findViewById(R.id.tv_woman);
		sb_gewicht = (SeekBar) findViewById(R.id.sb_gewicht);
		ll_man = (LinearLayout) findViewById(R.id.ll_man);
		ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
		iv_man = (ImageView) findViewById(R.id.iv_man);
		iv_woman = (ImageView) findViewById(R.id.iv_woman);
		// Zugriff auf Default Preferences
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Gewicht -- >
		sp_gewicht = (Spinner) findViewById(R.id.sp_gewicht);
		ArrayAdapter<CharSequence> adaptergewicht = ArrayAdapter
				.createFromResource(
						A_98_ErsterStartGrundeinstellungen.this,
						R.array.gewichtseinheit,
						android.R.layout.simple_spinner_item);
		adaptergewicht
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_gewicht.setAdapter(adaptergewicht);

		sp_gewicht
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Position 0 gives a range of 40 to 180 (max 140 plus offset 40) starting
						// at 90. Position 1 gives 80 to 360 starting at 180 and stores the pounds
						// factor. mindesgewicht is set before setProgress, so a label update
						// triggered by the new progress already uses the new offset.
						if (position == 0)
						{
							sb_gewicht.setMax(140);
							mindesgewicht = 40;
							sb_gewicht.setProgress(50);
							gewicht_auswahl = "1";
						}
						if (position == 1)
						{
							sb_gewicht.setMax(280);
							mindesgewicht = 80;
							sb_gewicht.setProgress(100);
							gewicht_auswahl = "0.45359237";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{

					}
				});

		// Geschlecht wählen
		ll_man.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Highlights this tile and resets the other one, so only one looks selected at a
				// time.
				ll_man.setBackgroundColor(getResources().getColor(
						R.color.MeinDunklesBlau));
				iv_man.setImageResource(R.drawable.ic_man_white);
				tv_man.setTextColor(Color.WHITE);
				ll_woman.setBackgroundColor(Color.WHITE);
				iv_woman.setImageResource(R.drawable.ic_woman_black);
				tv_woman.setTextColor(Color.GRAY);
				// The woman tile stores "60" instead. The value is saved unchanged as
				// "geschlecht".
				geschlecht_auswahl = "70";
				GeschlechtGewaehlt = true;

			}
		});

		ll_woman.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ll_woman.setBackgroundColor(getResources().getColor(
						R.color.MeinDunklesBlau));
				iv_woman.setImageResource(R.drawable.ic_woman_white);
				tv_woman.setTextColor(Color.WHITE);
				ll_man.setBackgroundColor(Color.WHITE);
				iv_man.setImageResource(R.drawable.ic_man_black);
				tv_man.setTextColor(Color.GRAY);
				geschlecht_auswahl = "60";
				GeschlechtGewaehlt = true;

			}
		});
		// <--

		// Seekbar Gewicht einstellen
		sb_gewicht.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			int	progressChanged	= 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser)
			{
				// The label shows offset plus progress. For example, kilograms with progress 50
				// displays 40 + 50 = 90.
				progressChanged = mindesgewicht + progress;
				tv_gewicht.setText("" + progressChanged);
			}
		});
		// Spinner Abbau
		Spinner spinnerabbau = (Spinner) findViewById(R.id.sp_abbau);
		ArrayAdapter<CharSequence> adapterabbau = ArrayAdapter
				.createFromResource(this, R.array.alkabbau,
						android.R.layout.simple_spinner_item);
		adapterabbau
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerabbau.setAdapter(adapterabbau);

		spinnerabbau
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Maps the position in R.array.alkabbau to the stored alkabbau string. A
						// position outside 0 to 4 keeps the previous value.
						if (position == 0)
						{
							abbau_auswahl = "-0.05";
						}
						if (position == 1)
						{
							abbau_auswahl = "-0.025";
						}
						if (position == 2)
						{
							abbau_auswahl = "0";
						}
						if (position == 3)
						{
							abbau_auswahl = "0.05";
						}
						if (position == 4)
						{
							abbau_auswahl = "0.1";
						}

					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent)
					{

					}
				});
		// Spinner Typ
		Spinner spinneralktyp = (Spinner) findViewById(R.id.sp_reaktion);
		ArrayAdapter<CharSequence> adaptertyp = ArrayAdapter
				.createFromResource(this, R.array.alktyp,
						android.R.layout.simple_spinner_item);
		adaptertyp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinneralktyp.setAdapter(adaptertyp);

		spinneralktyp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Same pattern for R.array.alktyp: positions 0 to 4 map to strings "0.8"
						// up to "1.2", saved as "alktyp".
						if (position == 0)
						{
							empfindlichkeit_auswahl = "0.8";
						}
						if (position == 1)
						{
							empfindlichkeit_auswahl = "0.9";
						}
						if (position == 2)
						{
							empfindlichkeit_auswahl = "1";
						}
						if (position == 3)
						{
							empfindlichkeit_auswahl = "1.1";
						}
						if (position == 4)
						{
							empfindlichkeit_auswahl = "1.2";
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent)
					{

					}
				});
		// Spinner Menge
		Spinner spinnermenge = (Spinner) findViewById(R.id.sp_unit_menge);
		ArrayAdapter<CharSequence> adaptermenge = ArrayAdapter
				.createFromResource(this, R.array.alkmengeneinheit,
						android.R.layout.simple_spinner_item);
		adaptermenge
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnermenge.setAdapter(adaptermenge);

		spinnermenge
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Position 1 stores millilitres per US fluid ounce. Because seeding
						// divides the millilitre defaults by it, the defaults end up in ounces.
						if (position == 0)
						{
							menge_auswahl = "1";
						}
						if (position == 1)
						{
							menge_auswahl = "29.5735295625";
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent)
					{

					}
				});
		// Spinner Prozent
		Spinner spinnerprozent = (Spinner) findViewById(R.id.sp_unit_promille);
		ArrayAdapter<CharSequence> adapterprozent = ArrayAdapter
				.createFromResource(this, R.array.alkeinheit,
						android.R.layout.simple_spinner_item);
		adapterprozent
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerprozent.setAdapter(adapterprozent);

		spinnerprozent
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// prozent_auswahl also divides the default drink strengths, so "0.5"
						// doubles them; for example, 5 becomes 10.
						if (position == 0)
						{
							prozent_auswahl = "1";
						}
						if (position == 1)
						{
							prozent_auswahl = "0.5";
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent)
					{

					}
				});
		// Spinner Einheit
		Spinner spinnereinheit = (Spinner) findViewById(R.id.sp_unit_konzentration);
		ArrayAdapter<CharSequence> adaptereinheit = ArrayAdapter
				.createFromResource(this, R.array.konzentrationsangabe,
						android.R.layout.simple_spinner_item);
		adaptereinheit
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnereinheit.setAdapter(adaptereinheit);

		spinnereinheit
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// einheit_auswahl is only saved as "konzentrationsangabe". It takes no
						// part in seeding the drinks here.
						if (position == 0)
						{
							einheit_auswahl = "1";
						}
						if (position == 1)
						{
							einheit_auswahl = "0.1";
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent)
					{

					}
				});

		weiter = (RelativeLayout) findViewById(R.id.ll_weiter);

		// Captured as a final local so the anonymous click handler can read it later.
		final String string = getString(R.string.geschlechtswahl);
		weiter.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Saving is refused while no sex tile was tapped, because geschlecht_auswahl would
				// still be null.
				if (GeschlechtGewaehlt == false)
				{
					Toast toast = Toast
							.makeText(getApplicationContext(), string,
									Toast.LENGTH_LONG);
					toast.show();
				}
				else if (GeschlechtGewaehlt == true)
				{
					// Progress plus offset gives the weight that was shown. For example, pounds
					// with progress 100 saves "180", alongside gewichtseinheit "0.45359237".
					Gewicht = sb_gewicht.getProgress();
					// Zugriff auf Shared Preferences
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("gewicht",
							String.valueOf(Gewicht
									+ mindesgewicht));
					editor.putString("gewichtseinheit",
							gewicht_auswahl);
					editor.putString("geschlecht", geschlecht_auswahl);
					editor.putString("alkeinheit", prozent_auswahl);
					editor.putString("alkmengeneinheit", menge_auswahl);
					editor.putString("konzentrationsangabe", einheit_auswahl);
					editor.putString("alkabbau", abbau_auswahl);
					editor.putString("alktyp", empfindlichkeit_auswahl);
					// commit writes synchronously, so the settings are on disk before START is
					// written.
					editor.commit();
					// Normale Speicher
					final SharedPreferences Speicher = getSharedPreferences("SPEICHER", MODE_PRIVATE);
					final SharedPreferences.Editor editor1 = Speicher.edit();
					// START is set to 999 only on this path, after the preferences have been
					// committed.
					editor1.putInt("START",999);
					editor1.commit();
					// Drinks are seeded before finish() while this instance still holds the chosen
					// unit fields.
					Getraenke_Vorgeben();
					finish();
				}

			}
		});}
		
		/**
		 * Inserts six default drinks named from R.array.getraenke_vorgabe, which must have at
		 * least six items. Each strength is divided by prozent_auswahl and each volume by
		 * menge_auswahl, then rounded by %.0f (half up, default locale). With ounces, the first
		 * volume is 300 / 29.5735295625 ≈ 10.14, stored as "10". The drawable is stored as a
		 * literal name string.
		 */
		private void Getraenke_Vorgeben()
		{
			String[] Getraenke_Vorgabe = getResources().getStringArray(R.array.getraenke_vorgabe);
			Datenbank entry = new Datenbank(this);
			entry.open();
			entry.createEntry(Getraenke_Vorgabe[0],String.format("%.0f",(5/Float.parseFloat(prozent_auswahl))), "3",
					String.format("%.0f",(300/Float.parseFloat(menge_auswahl))), "R.drawable.g_1_bier");
			entry.createEntry(Getraenke_Vorgabe[1],String.format("%.0f",(11/Float.parseFloat(prozent_auswahl))), "3",
					String.format("%.0f",(100/Float.parseFloat(menge_auswahl))), "R.drawable.g_2_sekt");
			entry.createEntry(Getraenke_Vorgabe[2], String.format("%.0f",(40/Float.parseFloat(prozent_auswahl))), "7",
					String.format("%.0f",(40/Float.parseFloat(menge_auswahl))), "R.drawable.g_3_whisky");
			entry.createEntry(Getraenke_Vorgabe[3],String.format("%.0f",(14/Float.parseFloat(prozent_auswahl))), "8",
					String.format("%.0f",(250/Float.parseFloat(menge_auswahl))), "R.drawable.g_4_gin");
			entry.createEntry(Getraenke_Vorgabe[4],String.format("%.0f",(10/Float.parseFloat(prozent_auswahl))), "6",
					String.format("%.0f",(150/Float.parseFloat(menge_auswahl))), "R.drawable.g_5_wein");
			entry.createEntry(Getraenke_Vorgabe[5],String.format("%.0f",(15/Float.parseFloat(prozent_auswahl))), "10",
					String.format("%.0f",(250/Float.parseFloat(menge_auswahl))), "R.drawable.g_6_cocktail");
			// One open connection serves all six inserts and is closed here.
			entry.close();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			getMenuInflater().inflate(R.menu.actionbar_newdrink, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			// No item is handled here: every selection goes to the superclass, and this screen
			// enables no up arrow.
			return super.onOptionsItemSelected(item);
		}
		@Override
		public void onBackPressed()
		{
			//Nichts tun
				return;
		}
		
}
