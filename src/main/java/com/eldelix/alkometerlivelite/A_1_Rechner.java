package com.eldelix.alkometerlivelite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * Rechner: zeigt Blutalkohol, Ausgaben, Menge, Gramm, Anzahl und das letzte Getränk aus SPEICHER.
 * Beim ersten Start öffnet er zuerst die Grundeinstellungen; die Navigation führt zu Getränkeliste,
 * Verlauf und Impressum.
 */
public class A_1_Rechner extends ActionBarActivity
{

	static boolean laeuft = false;
	DrawerLayout drawer;
	ListView lv_navigation;
	ActionBarDrawerToggle toggle;
	TextView tv_promille, tv_geld, tv_menge, tv_gramm, tv_anzahl, tv_letztes;

	// true, solange der Rechner existiert; die Getränkeliste kehrt dann nur zu ihm zurück
	public static boolean rechner_laueft()
	{
		return laeuft;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_1_rechner);
		laeuft = true;

		// Views finden
		tv_promille = (TextView) findViewById(R.id.tv_promille);
		tv_geld = (TextView) findViewById(R.id.tv_geld);
		tv_menge = (TextView) findViewById(R.id.tv_menge);
		tv_gramm = (TextView) findViewById(R.id.tv_gramm);
		tv_anzahl = (TextView) findViewById(R.id.tv_anzahl);
		tv_letztes = (TextView) findViewById(R.id.tv_letztes);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		lv_navigation = (ListView) findViewById(R.id.lv_navigation);

		// Navigation über den Pfeil der Actionbar
		toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_auf, R.string.drawer_zu);
		drawer.addDrawerListener(toggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Zeile 0 ist die Kopfzeile, dann Getränkeliste, Verlauf, Impressum
		lv_navigation.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Class<?>[] ziele = { null, A_2_GetraenkeListe.class, A_3_Verlauf.class, A_97_Impressum.class };
				if (ziele[position] != null)
				{
					startActivity(new Intent(A_1_Rechner.this, ziele[position]));
				}
				drawer.closeDrawer(lv_navigation);
			}
		});

		// Erster Start: zuerst die Grundeinstellungen, vorher wird keine Einstellung gelesen
		if (getSharedPreferences("SPEICHER", Context.MODE_PRIVATE).getInt("START", 0) != 999)
		{
			startActivity(new Intent(this, A_98_ErsterStartGrundeinstellungen.class));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		toggle.syncState();
	}

	// Jedes Mal, wenn der Rechner nach vorne kommt, neu anzeigen
	@Override
	protected void onResume()
	{
		super.onResume();
		if (getSharedPreferences("SPEICHER", Context.MODE_PRIVATE).getInt("START", 0) == 999)
		{
			anzeigen();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		laeuft = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	private void anzeigen()
	{
		SharedPreferences einstellungen = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences speicher = getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);

		// konzentrationsangabe 1 zeigt Promille, 0.1 Prozent
		float konzentration = wert(einstellungen, "konzentrationsangabe");
		tv_promille.setText(String.format("%.2f", promille(this) * konzentration)
				+ (konzentration == 1 ? " ‰" : " %"));
		// $ Schild des Geräteland wählen
		tv_geld.setText(String.format("%.2f", speicher.getFloat("geldsache", 0)) + " "
				+ waehrung().getSymbol());
		// Menge in der gewählten Einheit, wie in Getränkeliste und Verlauf
		float menge = wert(einstellungen, "alkmengeneinheit");
		tv_menge.setText(String.format("%.0f", speicher.getFloat("milliliter", 0) / menge) + (menge == 1 ? " ml" : " oz."));
		tv_gramm.setText(String.format("%.1f", Float.parseFloat(speicher.getString("gramm", "0"))) + " g");
		tv_anzahl.setText("" + speicher.getInt("anzahl", 0));
		int nummer = speicher.getInt("key_key", 0);
		tv_letztes.setText(speicher.getString("key_auflistung" + nummer, " "));

		// Navigation; der Verlauf zählt die getrunkenen Getränke
		ArrayList<Custom_Navigation_Drawer_List_Item> zeilen = new ArrayList<Custom_Navigation_Drawer_List_Item>();
		zeilen.add(new Custom_Navigation_Drawer_List_Item(getString(R.string.app_name), 0, true));
		zeilen.add(new Custom_Navigation_Drawer_List_Item(getString(R.string.getraenke), android.R.drawable.ic_menu_agenda));
		zeilen.add(new Custom_Navigation_Drawer_List_Item(getString(R.string.verlauf), android.R.drawable.ic_menu_recent_history, false, nummer));
		zeilen.add(new Custom_Navigation_Drawer_List_Item(getString(R.string.impressum), android.R.drawable.ic_menu_info_details));
		lv_navigation.setAdapter(new ArrayAdapter<Custom_Navigation_Drawer_List_Item>(this, 0, zeilen)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				Custom_Navigation_Drawer_List_Item zeile = getItem(position);
				if (convertView == null)
				{
					convertView = getLayoutInflater().inflate(R.layout.l_1_navigation_item, parent, false);
				}
				TextView titel = (TextView) convertView.findViewById(R.id.tv_navigation);
				TextView zaehler = (TextView) convertView.findViewById(R.id.tv_navigation_zaehler);
				((ImageView) convertView.findViewById(R.id.iv_navigation)).setImageResource(zeile.iconRes);
				titel.setText(zeile.title);
				// Kopfzeile abgesetzt, der Zähler nur über 0
				convertView.setBackgroundColor(zeile.isHeader ? getResources().getColor(R.color.MeinDunklesBlau) : Color.WHITE);
				titel.setTextColor(zeile.isHeader ? Color.WHITE : Color.BLACK);
				zaehler.setText(zeile.counter > 0 ? "" + zeile.counter : "");
				return convertView;
			}
		});
	}

	/**
	 * Ein Getränk zu den Summen in SPEICHER. Prozent und Menge kommen in den Einheiten des Nutzers;
	 * der Blutalkohol steigt nach Widmark um Gramm / (kg x r), mal dem Faktor des Alkoholtyps.
	 */
	public static void hinzufuegen(float prozent, float preis, float menge, Context context)
	{
		SharedPreferences einstellungen = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences speicher = context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
		float milliliter = menge * wert(einstellungen, "alkmengeneinheit");
		// Gramm reinen Alkohols: ml x Vol.-% / 100 x 0,8 g/ml
		float gramm = milliliter * prozent * wert(einstellungen, "alkeinheit") / 100 * 0.8f;
		float kilogramm = wert(einstellungen, "gewicht") * wert(einstellungen, "gewichtseinheit");
		// r: 0,7 Mann, 0,6 Frau
		float promille = promille(context) + gramm / (kilogramm * wert(einstellungen, "geschlecht") / 100)
				* wert(einstellungen, "alktyp");

		SharedPreferences.Editor editor = speicher.edit();
		editor.putFloat("promille", promille);
		editor.putLong("zeitpunkt", System.currentTimeMillis());
		editor.putFloat("geldsache", speicher.getFloat("geldsache", 0) + preis);
		editor.putFloat("milliliter", speicher.getFloat("milliliter", 0) + milliliter);
		editor.putString("gramm", String.valueOf(Float.parseFloat(speicher.getString("gramm", "0")) + gramm));
		editor.putInt("anzahl", speicher.getInt("anzahl", 0) + 1);
		editor.commit();
	}

	// Blutalkohol jetzt: seit der letzten Änderung 0,15 ‰ pro Stunde plus alkabbau abgebaut, nie unter 0
	static float promille(Context context)
	{
		SharedPreferences speicher = context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
		float stunden = (System.currentTimeMillis() - speicher.getLong("zeitpunkt", 0)) / 3600000f;
		float abbau = (0.15f + wert(PreferenceManager.getDefaultSharedPreferences(context), "alkabbau")) * stunden;
		return Math.max(0, speicher.getFloat("promille", 0) - abbau);
	}

	// Währung des Geräteland; ohne Land im Gebietsschema der Euro
	static Currency waehrung()
	{
		return Currency.getInstance(Locale.getDefault().getCountry().isEmpty() ? Locale.GERMANY : Locale.getDefault());
	}

	// Alle Einstellungen sind als String gespeichert
	static float wert(SharedPreferences einstellungen, String schluessel)
	{
		return Float.parseFloat(einstellungen.getString(schluessel, "0"));
	}
}
