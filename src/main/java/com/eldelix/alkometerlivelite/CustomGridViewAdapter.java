/*
 * Backs a grid of saved drinks read from Datenbank, one cell per row whose name column is
 * non-null. getCount reloads the table into drinks, and getView then reads the row at the same
 * position, so getCount must run before the first getView. Each cell shows name, amount, strength
 * and price with units taken from the default preferences, plus an image resolved from the row's
 * image column. Tapping the lower area records the drink as a numbered history entry in the
 * "SPEICHER" preferences, hands its values to A_1_Rechner and closes the screen. The edit button
 * opens a popup that dims the other cells until it is dismissed.
 */
package com.eldelix.alkometerlivelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class CustomGridViewAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * Rows from Datenbank.getList, indexed by adapter position and replaced on every getCount
     * call. The columns used here are 1 name, 2 percentage or Proof value, 3 price, 4 amount and 5
     * image location.
     */
    String[][] drinks;
    SharedPreferences getprefs = null;
    SharedPreferences speicher;
    /**
     * k holds the count from the last getCount and also bounds the dimming loops in the popup; i
     * is only the counting loop index.
     */
    int k,i;
    Context context;

    public CustomGridViewAdapter(Context context) {
        // Passes 0 as the layout resource because getView inflates its own layout, and the row
        // count comes from the overridden getCount rather than from ArrayAdapter's own item list.
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        k=0;
        // Reopens the database on every call, so rows added or deleted elsewhere appear the next
        // time the grid asks for its count.
        Datenbank entry = new Datenbank(context);
        entry.open();
        drinks=entry.getList();
        entry.close();
        // Scans indices 0 to 100, so getList must return at least 101 rows, and rows with a null
        // name are not counted. getView reads drinks[position] directly, so filled rows are
        // expected first: names at 0, 1 and 2 give k = 3 and positions 0 to 2.
        for (i=0; i<=100; i++){
            if(drinks[i][1]!=null){
                k++;
            }
        }
        return k;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SlidingUpPanelLayout slider;
        TextView textView_Name;
        TextView textView_ml;
        TextView textView_proz;
        TextView textView_euro;
        ImageView image_View;
        LinearLayout grid_Runter;
        LinearLayout grid_Hoch;
        ImageView grid_bt_bearbeiten;

        // Unit settings are stored as strings. "1" selects ml or percent, and any other number
        // selects oz. or Proof. Before the first-start setup has written them, ml and percent apply.
        getprefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String ml=getprefs.getString("alkmengeneinheit", "1");
        Float f_ml = Float.parseFloat(ml);
        String proz=getprefs.getString("alkeinheit", "1");
        Float f_proz = Float.parseFloat(proz);

        // Reuses a recycled cell when the grid supplies one; the view lookups and listeners below
        // are redone for every position either way.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.l_2_getraenk_grid, parent, false);
        }
        slider=(SlidingUpPanelLayout) convertView.findViewById(R.id.sliding_layout2);
        textView_Name = (TextView) convertView.findViewById(R.id.tv_getraenk1);
        textView_ml = (TextView) convertView.findViewById(R.id.tv_getraenk2);
        textView_proz = (TextView) convertView.findViewById(R.id.tv_getraenk3);
        textView_euro = (TextView) convertView.findViewById(R.id.tv_getraenk4);
        image_View = (ImageView) convertView.findViewById(R.id.iv_getraenk2);
        grid_Runter = (LinearLayout) convertView.findViewById (R.id.ll_grid_runter);
        grid_Hoch = (LinearLayout) convertView.findViewById (R.id.dragger);
        grid_bt_bearbeiten = (ImageView) convertView.findViewById (R.id.iv_bt_bearbeiten);

        // With touch disabled the user cannot drag the panel; its state is changed by
        // setPanelState calls such as the one in the grid_Hoch listener.
        slider.setDragView(convertView.findViewById(R.id.dragger));
        slider.setTouchEnabled(false);

        grid_bt_bearbeiten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.pop_getraenk_bearbeiten:
                                A_2_GetraenkeListe.bearbeiten(position, context);
                                Log.d("Dev.Pop", "Bearbeiten geklickt");
                                break;

                            case R.id.pop_getraenk_loeschen:
                                A_2_GetraenkeListe.loeschen(position, context);
                                Log.d("Dev.Pop", "Löschen geklickt");
                                break;

                            default:
                                Log.d("Dev.Pop", "Nichts geklickt");
                                break;
                        }
                        // Returns true for every item, including unknown ids, so the click always
                        // counts as handled.
                        return true;
                    }
                });

                popupMenu.inflate(R.menu.popup);

                // Icons im Pop-Up per Reflection erzwingen
                try {
                    Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                    fMenuHelper.setAccessible(true);
                    Object menuHelper = fMenuHelper.get(popupMenu);
                    Class[] argTypes = new Class[] { boolean.class };
                    menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes)
                            .invoke(menuHelper, true);
                } catch (Exception e) {
                    // If any reflective step throws, the menu still opens without icons, but the
                    // return skips the dimming and the dismiss listener below.
                    popupMenu.show();
                    return;
                }

                popupMenu.show();

                // GridView liegt sechs Ebenen über dem Button
                final GridView gridviewer = (GridView) v.getParent().getParent().getParent().getParent().getParent().getParent();

                // Dims every other visible child to 30% opacity over 500 ms. Fill-after keeps them
                // dimmed until the dismiss listener reverses it, and null children beyond the
                // visible ones are skipped.
                // `k` is the count from the most recent getCount.
                for (int i = 0; i <= k; i++) {
                    // The tapped cell's index among the grid's children is its position minus the
                    // first visible position. For example, position 7 with position 4 at the top
                    // is child 3, which stays undimmed.
                    if (i != position - gridviewer.getFirstVisiblePosition()) {

                        final View child = gridviewer.getChildAt(i);
                        if (child != null) {

                            AlphaAnimation mFadeOut = new AlphaAnimation(1.0f, 0.3f);
                            mFadeOut.setFillEnabled(true);
                            mFadeOut.setFillAfter(true);
                            mFadeOut.setDuration(500);
                            child.startAnimation(mFadeOut);
                        }
                    }
                }

                // Registered after show(), it repeats the same child selection with the opposite
                // fade, from 0.3 back to full opacity.
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    // Anim für Pop-UP disappearing
                    @Override
                    public void onDismiss(PopupMenu menu) {

                        for (int i = 0; i <= k; i++) {
                            if (i != position - gridviewer.getFirstVisiblePosition()) {
                                final View child = gridviewer.getChildAt(i);
                                if (child != null) {
                                    AlphaAnimation mFadeIn = new AlphaAnimation(0.3f, 1.0f);
                                    mFadeIn.setFillEnabled(true);
                                    mFadeIn.setFillAfter(true);
                                    mFadeIn.setDuration(500);
                                    child.startAnimation(mFadeIn);
                                }
                            }
                        }
                    }
                });
            }
        });

        grid_Runter.setOnClickListener (new View.OnClickListener(){

            @Override
            public void onClick (View v) {

                // Speicherdatei wird geöffnet;
                // int key auslesen;
                speicher = context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
                // key_key holds the number of the last history entry and is 0 when none exist, so
                // the new entry gets the next number. For example, 2 becomes 3, and this drink's
                // values are stored under suffix 3.
                int nummer=speicher.getInt("key_key", 0);
                Log.d("Dev.Key Custom","Key:"+nummer);
                nummer++;

                // Uhrzeit auslesen
                DateFormat fmt = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                Date date = new Date();
                String dateString = fmt.format(date);

                // In die Speicherdatei schreiben
                SharedPreferences.Editor editor = speicher.edit();
                // The history entry is written on every tap, even when strength or amount is empty
                // and the calculation below is skipped.
                editor.putString("key_auflistung" + nummer, drinks[position][1]);
                editor.putString("key_uhrzeit" + nummer, dateString);
                editor.putString("key_prozente" + nummer, drinks[position][2]);
                editor.putString("key_mengen" + nummer, drinks[position][4]);
                editor.putString("key_preise" + nummer, drinks[position][3]);
                editor.putInt("key_key", nummer);
                editor.putString("key_position" + nummer, drinks[position][5]);
                // commit writes synchronously, so the entry is stored before the activity is
                // finished below.
                editor.commit();
                Log.d("DEV.TEST",nummer+"="+position);

                // Alc % und Menge dürfen nicht leer sein, ein leerer Preis zählt als 0
                if(!drinks[position][2].isEmpty()&&!drinks[position][4].isEmpty()) {

                    // Getränkekomponenten an hinzufuegen() senden
                    A_1_Rechner.hinzufuegen(Float.parseFloat(drinks[position][2]), drinks[position][3].isEmpty() ? 0 : Float.parseFloat(drinks[position][3]), Float.parseFloat(drinks[position][4]), context);
                    // Aktuelles Datum ermitteln
                    Date datum = new Date(); // Erzeuge ein Datumsobjekt mit aktuellem Datum/Uhrzeit
                    Log.d("Dev.Datum", datum+"");
                    // Datum in Datenbank speicher
                    Datenbank entry = new Datenbank(context); // Datenbank vorbereiten
                    entry.open(); // Datenbank öffnen
                    // The timestamp is stored against the row's name column, not its position.
                    entry.updateDate(drinks[position][1],datum.toString()); // Datenbank beschreiben
                    entry.close(); // Datenbank schließen
                }

                // The screen closes in both branches; when rechner_laueft returns false,
                // A_1_Rechner is started first.
                Activity activity = (Activity) context; // context muss für finish(); eine Activity sein
                if(A_1_Rechner.rechner_laueft())
                {
                    activity.finish();
                }
                // Falls Rechner.java nicht lauffähig ist:
                else
                {
                    Intent klick1 = new Intent(context, A_1_Rechner.class);
                    context.startActivity(klick1);
                    activity.finish();
                }
            }
        });

        grid_Hoch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the dragger's direct parent to be this cell's SlidingUpPanelLayout, so
                // collapsing it and hiding iv_bt_bearbeiten affect only this cell.
                final SlidingUpPanelLayout sl_parent = (SlidingUpPanelLayout) v.getParent();
                sl_parent.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                final ImageView bt1 = (ImageView) sl_parent.findViewById (R.id.iv_bt_bearbeiten);
                bt1.setVisibility(View.INVISIBLE);
            }
        });


        // Textviews aus dem lokalen Array = Array[row][column] füllen
        textView_Name.setText(""+drinks[position][1]);

        String s_einheit_menge;
        // The setting was parsed to Float, so "1" and "1.0" both select ml, while "2" labels an
        // amount of 150 as "150 oz.".
        if (f_ml==1)s_einheit_menge=" ml";
        else s_einheit_menge=" oz.";

        // An empty amount is shown as 0 with the unit. Otherwise the stored string is shown
        // unchanged, with no conversion between units.
        if (drinks [position][4].isEmpty())
        {
            textView_ml.setText("0"+s_einheit_menge);
        }
        else
        {
            textView_ml.setText(drinks[position][4]+s_einheit_menge);
        }

        String s_einheit_konzentration;
        if (f_proz==1)s_einheit_konzentration=" %";
        else s_einheit_konzentration=" Proof";

        if (drinks [position][2].isEmpty())
        {
            textView_proz.setText("0"+s_einheit_konzentration);
        }
        else
        {
            textView_proz.setText(drinks[position][2]+s_einheit_konzentration);
        }

        // $ Schild des Geräteland wählen
        Currency currency = A_1_Rechner.waehrung();

        if (drinks [position][3].isEmpty())
        {
            textView_euro.setText("0"+" "+currency.getSymbol());
        }
        else
        {
            textView_euro.setText(""+drinks[position][3]+" "+currency.getSymbol());
        }

        // Picasso für GridView Bilder Buttons
        final File file = new File(URI.create(drinks[position][5]).getPath());

        // A path starting with R.drawable names a bundled resource: substring(11) drops the
        // 11-character "R.drawable." prefix and getIdentifier resolves the rest, so
        // R.drawable.name becomes name. Otherwise an existing file is loaded from the original
        // string, and anything else falls back to keinbild.
        if(file.toString().startsWith("R.drawable")) {
            Log.d("Dev.Picasso",""+file.toString());
            int id = context.getResources().getIdentifier(file.toString().substring(11), "drawable", context.getPackageName());
            Picasso.with(context).load(id).fit().centerCrop().into(image_View);


        }else if(file.exists()) {
            Picasso.with(context).load(drinks[position][5]).fit().centerCrop().into(image_View);
        }

        else Picasso.with(context).load(R.drawable.keinbild).fit().centerCrop().into(image_View);


Log.d("DEV:BLA","Weite"+image_View.getWidth());
        return convertView;
    }
}
