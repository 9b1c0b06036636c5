package com.eldelix.alkometerlivelite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.robolectric.Robolectric;

// Testhilfe: die Grundeinstellungen so ausfüllen, wie ein Nutzer es tut
final class Einrichtung
{
	// geschlecht ist R.id.ll_man oder R.id.ll_woman, die Zahlen sind Positionen der Spinner
	static A_98_ErsterStartGrundeinstellungen einrichten(int geschlecht, int gewicht, int menge, int prozent)
	{
		A_98_ErsterStartGrundeinstellungen a = Robolectric.buildActivity(A_98_ErsterStartGrundeinstellungen.class).setup().get();
		((Spinner) a.findViewById(R.id.sp_gewicht)).setSelection(gewicht);
		((Spinner) a.findViewById(R.id.sp_unit_menge)).setSelection(menge);
		((Spinner) a.findViewById(R.id.sp_unit_promille)).setSelection(prozent);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(geschlecht).performClick();
		a.findViewById(R.id.ll_weiter).performClick();
		return a;
	}
}
