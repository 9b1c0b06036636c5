/*
 * Robolectric checks of the first-start screen. Without a chosen gender it must refuse to
 * continue. After a full setup it must store each unit as a string preference, mark START with 999
 * and seed the drink table in the chosen units.
 */
package com.eldelix.alkometerlivelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A_98_ErsterStartGrundeinstellungenTest
{
	@Test
	public void ohneGeschlechtHinweisUndZurueckTutNichts()
	{
		A_98_ErsterStartGrundeinstellungen a = Robolectric.buildActivity(A_98_ErsterStartGrundeinstellungen.class).setup().get();
		// Without a gender, tapping weiter only shows the hint toast, and back is ignored, so the
		// screen stays open and START stays 0.
		a.findViewById(R.id.ll_weiter).performClick();
		assertEquals(a.getString(R.string.geschlechtswahl), ShadowToast.getTextOfLatestToast());
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(0, a.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE).getInt("START", 0));
	}

	@Test
	public void speichertEinstellungenUndGibtGetraenkeInDenEinheitenVor()
	{
		A_98_ErsterStartGrundeinstellungen a = Einrichtung.einrichten(R.id.ll_woman, 1, 1, 1);
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		// These strings are what A_1_Rechner.wert parses; geschlecht 60 is divided by 100 there to
		// give r 0.6.
		assertEquals("180", p.getString("gewicht", null));
		assertEquals("0.45359237", p.getString("gewichtseinheit", null));
		assertEquals("60", p.getString("geschlecht", null));
		assertEquals("29.5735295625", p.getString("alkmengeneinheit", null));
		assertEquals("0.5", p.getString("alkeinheit", null));
		assertEquals("1", p.getString("konzentrationsangabe", null));
		assertEquals("-0.05", p.getString("alkabbau", null));
		assertEquals("0.8", p.getString("alktyp", null));
		assertEquals(999, a.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE).getInt("START", 0));

		Datenbank db = new Datenbank(a).open();
		String[][] liste = db.getList();
		db.close();
		// Bier is seeded as 10 oz. at 10 Proof, six drinks are stored, and the seventh row has a
		// null name.
		assertEquals("Bier", liste[0][1]);
		assertEquals("10", liste[0][2]);
		assertEquals("10", liste[0][4]);
		assertEquals("R.drawable.g_1_bier", liste[0][5]);
		assertEquals("Whisky", liste[5][1]);
		assertEquals(null, liste[6][1]);
		assertTrue(a.isFinishing());
	}
}
