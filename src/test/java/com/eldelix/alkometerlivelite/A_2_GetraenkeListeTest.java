/*
 * Robolectric checks of the drink grid, its edit and delete popups, drinking a drink, and the
 * Datenbank calls behind them. Most checks first run Einrichtung, which seeds six drinks in the
 * chosen units. They then open a fresh A_2_GetraenkeListe and act on tile views by position,
 * reading them through text after idling the main looper. Tile positions follow getList, which
 * orders by name, so Bier is tile 0 and Cocktail tile 1. Drinking finishes the list, so checks
 * that drink twice reopen it in between.
 */
package com.eldelix.alkometerlivelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class A_2_GetraenkeListeTest
{
	Context context = RuntimeEnvironment.getApplication();
	A_2_GetraenkeListe liste;
	GridView grid;

	@Before
	public void rechnerLaeuftNicht()
	{
		// This static flag decides whether drinking starts a new A_1_Rechner; every check begins
		// with it false, and the drinking check sets it true itself for its second half.
		A_1_Rechner.laeuft = false;
	}

	// Grundeinstellungen (Mann, kg) mit diesen Einheiten, dann die Getränkeliste
	private void oeffnen(int menge, int prozent)
	{
		// Spinner positions 0 mean ml and %, and positions 1 mean ounces and Proof, as the tile
		// checks below show.
		Einrichtung.einrichten(R.id.ll_man, 0, menge, prozent);
		liste();
	}

	private void liste()
	{
		liste = Robolectric.buildActivity(A_2_GetraenkeListe.class).setup().get();
		grid = (GridView) liste.findViewById(R.id.gv_getraenke);
	}

	private String text(int zelle, int id)
	{
		// Idling first applies posted updates, such as a notifyDataSetChanged redraw, so the cell
		// reflects the latest adapter state.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) grid.getChildAt(zelle).findViewById(id)).getText().toString();
	}

	private String[][] datenbank()
	{
		Datenbank db = new Datenbank(context).open();
		String[][] liste = db.getList();
		db.close();
		return liste;
	}

	private void popup(int zelle, int eintrag)
	{
		// The popup's listener is called directly with the menu item instead of tapping a shown
		// menu.
		grid.getChildAt(zelle).findViewById(R.id.iv_bt_bearbeiten).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(eintrag));
	}

	@Test
	public void kachelnZeigenGetraenkeInDenEinheiten()
	{
		oeffnen(1, 1);
		// Picasso lädt im Hintergrund und setzt die Bilder gesammelt nach 200 ms
		for (int i = 0; i < 20; i++)
		{
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(6, grid.getChildCount());
		String[] namen = { "Bier", "Cocktail", "Gin Tonic", "Sekt", "Wein", "Whisky" };
		for (int i = 0; i < 6; i++)
		{
			assertEquals(namen[i], text(i, R.id.tv_getraenk1));
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.iv_getraenk2)).getDrawable());
		}
		// The seeded values appear in the chosen units: Bier is stored as 10 oz. at 10 Proof for
		// 3.
		assertEquals("10 oz.", text(0, R.id.tv_getraenk2));
		assertEquals("10 Proof", text(0, R.id.tv_getraenk3));
		assertEquals("3 $", text(0, R.id.tv_getraenk4));
	}

	@Test
	public void kachelOhneEinstellungenUndOhneLandImGebietsschema()
	{
		// The drink is written straight to the database without Einrichtung, so no unit
		// preferences exist when the tile is drawn.
		Datenbank db = new Datenbank(context).open();
		db.createEntry("Bier", "5", "3", "300", "keinbild");
		db.close();
		Locale vorher = Locale.getDefault();
		// A locale with a language but no country makes waehrung fall back to Germany, which gives
		// the euro; finally restores the previous default so later checks keep it.
		Locale.setDefault(new Locale("de"));
		try
		{
			liste();
			assertEquals("300 ml", text(0, R.id.tv_getraenk2));
			assertEquals("5 %", text(0, R.id.tv_getraenk3));
			assertEquals("3 €", text(0, R.id.tv_getraenk4));
		}
		finally
		{
			Locale.setDefault(vorher);
		}
	}

	@Test
	public void trinkenSchreibtVerlaufRechnerUndDatumUndStartetRechner()
	{
		oeffnen(0, 0);
		// Tapping ll_grid_runter on tile 0 drinks Bier: it adds history entry 1 in SPEICHER,
		// updates the running totals, and stamps a date in the database.
		grid.getChildAt(0).findViewById(R.id.ll_grid_runter).performClick();
		SharedPreferences speicher = context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
		assertEquals(1, speicher.getInt("key_key", 0));
		assertEquals("Bier", speicher.getString("key_auflistung1", null));
		assertTrue(speicher.getString("key_uhrzeit1", "").matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("5", speicher.getString("key_prozente1", null));
		assertEquals("300", speicher.getString("key_mengen1", null));
		assertEquals("3", speicher.getString("key_preise1", null));
		assertEquals("R.drawable.g_1_bier", speicher.getString("key_position1", null));
		assertEquals(1, speicher.getInt("anzahl", 0));
		assertEquals(3, speicher.getFloat("geldsache", 0), 0);
		// This is the same single-drink value as in the calculator checks: 12 g over 90 kg × 0.7,
		// multiplied by 0.8.
		assertEquals(12 / (90 * 0.7f) * 0.8f, speicher.getFloat("promille", 0), 0.001);

		Datenbank db = new Datenbank(context).open();
		// GetListLastDrink puts the drink just taken first.
		assertEquals("Bier", db.GetListLastDrink()[0][1]);
		db.close();
		assertTrue(liste.isFinishing());
		assertEquals(A_1_Rechner.class.getName(), shadowOf(liste).getNextStartedActivity().getComponent().getClassName());

		// läuft der Rechner schon, kehrt die Liste nur zu ihm zurück
		A_1_Rechner.laeuft = true;
		liste();
		grid.getChildAt(1).findViewById(R.id.ll_grid_runter).performClick();
		assertTrue(liste.isFinishing());
		assertEquals(null, shadowOf(liste).getNextStartedActivity());
		// Tile 1 is Cocktail, and anzahl reaching 2 shows the drink was still recorded even though
		// no activity was started.
		assertEquals(2, speicher.getInt("anzahl", 0));
	}

	@Test
	public void verlaufZeigtJedesGetrunkeneGetraenk()
	{
		oeffnen(0, 0);
		grid.getChildAt(0).findViewById(R.id.ll_grid_runter).performClick();
		// The first drink finished the list, so a new one is built before the second drink.
		liste();
		grid.getChildAt(1).findViewById(R.id.ll_grid_runter).performClick();

		A_3_Verlauf verlauf = Robolectric.buildActivity(A_3_Verlauf.class).setup().get();
		ListView lv = (ListView) verlauf.findViewById(R.id.lv_verlauf);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, lv.getChildCount());
		// Rows are numbered in drink order and show the stored values with ml, % and $, matching
		// the units chosen with positions 0.
		String[][] zeilen = { { "Nr. 1", "Bier", "300", "ml", "5", "%", "3", "$" }, { "Nr. 2", "Cocktail", "250", "ml", "15", "%", "10", "$" } };
		int[] ids = { R.id.tv_nr_uebersicht, R.id.tv_name_uebersicht, R.id.tv_menge_uebersicht, R.id.tv_mleinheit1,
				R.id.tv_prozent_uebersicht, R.id.tv_prozenteinheit1, R.id.tv_preis_uebersicht, R.id.textView8 };
		for (int zeile = 0; zeile < 2; zeile++)
		{
			for (int i = 0; i < ids.length; i++)
			{
				assertEquals(zeilen[zeile][i], ((TextView) lv.getChildAt(zeile).findViewById(ids[i])).getText().toString());
			}
			// The time column holds the clock time of the drink, so only its hh:mm:ss shape is
			// checked.
			assertTrue(((TextView) lv.getChildAt(zeile).findViewById(R.id.tv_zeit_uebersicht)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void bearbeitenSpeichertInDatenbankUndKachel()
	{
		oeffnen(0, 0);
		popup(0, R.id.pop_getraenk_bearbeiten);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bier", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_name)).setText("Altbier");
		((EditText) dialog.findViewById(R.id.et_menge)).setText("500");
		// Saving keeps the untouched fields, so the percent stays 5; Altbier still sorts before
		// Cocktail, so it stays row 0 and tile 0.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Altbier", datenbank()[0][1]);
		assertEquals("5", datenbank()[0][2]);
		assertEquals("500", datenbank()[0][4]);
		assertEquals("Altbier", text(0, R.id.tv_getraenk1));
		assertEquals("500 ml", text(0, R.id.tv_getraenk2));
	}

	@Test
	public void getraenkOhnePreisLaesstSichTrinken()
	{
		oeffnen(0, 0);
		popup(0, R.id.pop_getraenk_bearbeiten);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_preis)).setText("");
		// The empty price is saved as it is; drinking must then add 0 to the amount spent and
		// still raise the level.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).findViewById(R.id.ll_grid_runter).performClick();
		SharedPreferences speicher = context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
		assertEquals(1, speicher.getInt("anzahl", 0));
		assertEquals(0, speicher.getFloat("geldsache", 0), 0);
		assertTrue(speicher.getFloat("promille", 0) > 0);
	}

	@Test
	public void loeschenEntferntAusDatenbankUndGrid()
	{
		oeffnen(0, 0);
		// Deleting by name removes Bier, so each later drink moves up one row and the sixth row
		// comes back with a null name.
		popup(0, R.id.pop_getraenk_loeschen);
		assertEquals("Cocktail", datenbank()[0][1]);
		assertEquals(null, datenbank()[5][1]);
		assertEquals("Cocktail", text(0, R.id.tv_getraenk1));
		assertEquals(5, grid.getChildCount());
	}

	@Test
	public void draggerKlapptPanelZuUndVerbirgtBearbeiten()
	{
		oeffnen(0, 0);
		View zelle = grid.getChildAt(3);
		// The click collapses only this tile's panel and hides its edit icon, while tile 2 beside
		// it keeps its icon visible.
		zelle.findViewById(R.id.dragger).performClick();
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED,
				((SlidingUpPanelLayout) zelle.findViewById(R.id.sliding_layout2)).getPanelState());
		assertEquals(View.INVISIBLE, zelle.findViewById(R.id.iv_bt_bearbeiten).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_bt_bearbeiten).getVisibility());
	}

	@Test
	public void datenbankAufrufe()
	{
		// The assertions expect only these three rows, so Einrichtung is not run here.
		Datenbank db = new Datenbank(context).open();
		db.createEntry("Wein", "12", "5", "200", "keinbild");
		db.createEntry("Bier", "5", "3", "500", "keinbild");
		db.createEntry("Wein", "13", "6", "150", "keinbild");
		// getList sorts by name; getData keeps insertion order and writes number, price, amount in
		// ml, percent and name on each line.
		assertEquals("Bier", db.getList()[0][1]);
		assertEquals("1.   5 200ml, 12% Wein\n2.   3 500ml, 5% Bier\n3.   6 150ml, 13% Wein\n", db.getData());

		// Both Wein rows share the name, so updateDate dates both of them and GetListLastDrink
		// lists them ahead of Bier.
		db.updateDate("Wein", "Fri Dec 18 10:00:00 UTC 2026");
		String[][] zuletzt = db.GetListLastDrink();
		assertEquals("Wein", zuletzt[0][1]);
		assertEquals("Wein", zuletzt[1][1]);
		assertEquals("Bier", zuletzt[2][1]);

		// deleteEntry also matches by name and removes both Wein rows; reset then empties the
		// table.
		db.deleteEntry("Wein");
		assertEquals("Bier", db.getList()[0][1]);
		assertEquals(null, db.getList()[1][1]);
		db.reset();
		assertEquals(null, db.getList()[0][1]);
		db.close();
	}
}
