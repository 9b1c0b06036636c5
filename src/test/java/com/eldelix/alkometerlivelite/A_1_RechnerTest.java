/*
 * Robolectric checks of A_1_Rechner against the two stores it reads: the default preferences that
 * Einrichtung.einrichten fills, and the private SPEICHER file holding totals, level and timestamp.
 * Each check sets up units first and then builds a fresh activity, because the display is
 * refreshed only in onResume and only once START holds 999. Expected levels are recomputed here
 * with the same Widmark steps that hinzufuegen uses, so a changed formula or unit factor shows up
 * as a numeric mismatch.
 */
package com.eldelix.alkometerlivelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A_1_RechnerTest
{
	Context context = RuntimeEnvironment.getApplication();

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private SharedPreferences speicher()
	{
		return context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
	}

	@Test
	public void ersterStartOeffnetZuerstDieGrundeinstellungen()
	{
		A_1_Rechner a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		assertEquals(A_98_ErsterStartGrundeinstellungen.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// With START unset, onResume skips anzeigen, so the concentration view keeps its empty
		// layout text.
		assertEquals("", text(a, R.id.tv_promille));

		Einrichtung.einrichten(R.id.ll_man, 0, 0, 0);
		a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		assertNull(shadowOf(a).getNextStartedActivity());
		// No zeitpunkt is stored yet, so the elapsed time counts from the epoch and the decay
		// clamps the level to 0.
		assertEquals("0.00 ‰", text(a, R.id.tv_promille));
	}

	@Test
	public void hinzufuegenRechnetNachWidmarkInDenEinheitenDesNutzers()
	{
		// Frau, lb, oz., Proof: 180 lb, zweimal 10 oz. mit 10 Proof für je 3
		Einrichtung.einrichten(R.id.ll_woman, 1, 1, 1);
		// The first call starts from 0 for the same reason. The second call adds to the first,
		// because the milliseconds between them decay almost nothing at 0.10 ‰ per hour (0.15 plus
		// alkabbau -0.05).
		A_1_Rechner.hinzufuegen(10, 3, 10, context);
		A_1_Rechner.hinzufuegen(10, 3, 10, context);

		// Per drink: 10 oz. × 29.57 ≈ 295.7 ml, and 10 Proof × 0.5 = 5 %, which gives ≈ 11.83 g.
		// 180 lb ≈ 81.65 kg, times r 0.6 ≈ 48.99, times alktyp 0.8 gives ≈ 0.193 ‰. Both drinks
		// together give ≈ 0.386 ‰.
		float milliliter = 2 * 10 * 29.5735295625f;
		float gramm = milliliter * 5 / 100 * 0.8f;
		float promille = gramm / (180 * 0.45359237f * 0.6f) * 0.8f;
		assertEquals(promille, speicher().getFloat("promille", 0), 0.001);
		assertEquals(6, speicher().getFloat("geldsache", 0), 0.001);
		assertEquals(milliliter, speicher().getFloat("milliliter", 0), 0.01);
		assertEquals(gramm, Float.parseFloat(speicher().getString("gramm", "0")), 0.01);
		assertEquals(2, speicher().getInt("anzahl", 0));
	}

	@Test
	public void abbauSeitDerLetztenAenderungNieUnterNull()
	{
		Einrichtung.einrichten(R.id.ll_man, 0, 0, 0);
		// 0,25 ‰ pro Stunde, vor drei Stunden 1 ‰
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("alkabbau", "0.1").commit();
		// Setting alkabbau to 0.1 raises the rate to 0.25 ‰ per hour, so three hours remove 0.75:
		// 1 − 0.75 = 0.25.
		long vorDreiStunden = System.currentTimeMillis() - 3 * 3600000L;
		speicher().edit().putFloat("promille", 1).putLong("zeitpunkt", vorDreiStunden).commit();
		A_1_Rechner a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		assertEquals("0.25 ‰", text(a, R.id.tv_promille));

		// Only promille changes and zeitpunkt stays three hours back, so 0.5 − 0.75 is negative
		// and is clamped to 0.00.
		speicher().edit().putFloat("promille", 0.5f).commit();
		a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		assertEquals("0.00 ‰", text(a, R.id.tv_promille));
		// ein neues Getränk beginnt bei 0, nicht beim negativen Rest
		A_1_Rechner.hinzufuegen(5, 3, 300, context);
		// The expected value is one drink on top of 0: 300 ml × 5 % × 0.8 = 12 g, divided by 90 kg
		// × 0.7 and multiplied by 0.8, which is ≈ 0.152 ‰.
		assertEquals(12 / (90 * 0.7f) * 0.8f, speicher().getFloat("promille", 0), 0.001);
	}

	@Test
	public void anzeigeInPromilleOderProzentMitLetztemGetraenk()
	{
		Einrichtung.einrichten(R.id.ll_man, 0, 0, 0);
		// zeitpunkt is now, so nothing decays, and key_key 2 points the last-drink view at
		// key_auflistung2.
		speicher().edit().putFloat("promille", 0.5f).putLong("zeitpunkt", System.currentTimeMillis())
				.putFloat("geldsache", 6).putFloat("milliliter", 400).putString("gramm", "16.0").putInt("anzahl", 2)
				.putInt("key_key", 2).putString("key_auflistung2", "Sekt").commit();
		A_1_Rechner a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		assertEquals("0.50 ‰", text(a, R.id.tv_promille));
		// The dollar sign comes from the currency of the default locale's country; waehrung falls
		// back to the euro only when there is no country.
		assertEquals("6.00 $", text(a, R.id.tv_geld));
		assertEquals("400 ml", text(a, R.id.tv_menge));
		assertEquals("16.0 g", text(a, R.id.tv_gramm));
		assertEquals("2", text(a, R.id.tv_anzahl));
		assertEquals("Sekt", text(a, R.id.tv_letztes));

		// Switching to percent and ounces gives 0.5 × 0.1 = 0.05 %, and 400 ml / 29.57 ≈ 13.5,
		// which %.0f rounds to 14.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("konzentrationsangabe", "0.1")
				.putString("alkmengeneinheit", "29.5735295625").commit();
		a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		assertEquals("0.05 %", text(a, R.id.tv_promille));
		assertEquals("14 oz.", text(a, R.id.tv_menge));
	}

	@Test
	public void navigationOeffnetGetraenkeVerlaufUndImpressum()
	{
		Einrichtung.einrichten(R.id.ll_man, 0, 0, 0);
		speicher().edit().putInt("key_key", 3).commit();
		A_1_Rechner a = Robolectric.buildActivity(A_1_Rechner.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_navigation);
		// Row 2 is the history entry, and its counter shows key_key whenever that is above 0.
		View verlauf = lv.getAdapter().getView(2, null, lv);
		assertEquals("3", ((TextView) verlauf.findViewById(R.id.tv_navigation_zaehler)).getText().toString());

		Class<?>[] ziele = { A_2_GetraenkeListe.class, A_3_Verlauf.class, A_97_Impressum.class };
		for (int i = 0; i < 3; i++)
		{
			// Positions 1 to 3 follow header row 0, which starts nothing; performItemClick runs
			// the activity's own listener.
			lv.performItemClick(null, i + 1, 0);
			assertEquals(ziele[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// Impressum: der Pfeil nach oben kehrt zurück
		A_97_Impressum impressum = Robolectric.buildActivity(A_97_Impressum.class).setup().get();
		shadowOf(impressum).clickMenuItem(android.R.id.home);
		assertTrue(impressum.isFinishing());
	}
}
