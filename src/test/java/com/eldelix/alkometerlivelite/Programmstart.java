/*
 * Runs the app as a chain of activities. It resolves the package's launcher intent, builds that
 * activity through its full lifecycle, prints its title and visible texts, and then follows the
 * intent that activity started. Nothing is asserted, so the run passes whatever appears.
 */
package com.eldelix.alkometerlivelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start der App (kein Test, prüft nichts): startet die Launcher-Activity des Manifests wie Android
 * und jede Activity, die sie öffnet, und druckt die Texte jedes Bildschirms.
 * Aufruf: mvn -q test -Dtest=Programmstart
 */
@RunWith(RobolectricTestRunner.class)
public class Programmstart
{
	@Test
	public void starten() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The loop ends at the first activity that starts no other; for each activity only the
		// first started intent is followed.
		while (intent != null)
		{
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
			drucken(activity.getWindow().getDecorView());
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void drucken(View view)
	{
		// Only shown, non-empty TextViews are printed, and children are visited depth-first, so
		// the output follows the view tree's order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				drucken(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
