/*
 * Lists the drink history that the grid adapter records in the "SPEICHER" preferences, one row per
 * numbered entry. getCount takes the last entry number key_key as the row count and assigns the
 * preferences handle that getView later reads, so getCount must run first. Row position p shows
 * the entry with suffix p+1, so entry 1 is at the top. Each row's image is resolved the same way
 * as in the grid, and its units come from the default preferences.
 */
package com.eldelix.alkometerlivelite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URI;
import java.util.Currency;

public class CustomListViewAdapter_Verlauf extends ArrayAdapter {

    private LayoutInflater inflater;
    String[][] drinks;
    /**
     * Assigned in getCount and read in getView.
     */
    SharedPreferences speicher;
    SharedPreferences getprefs = null;
    int nummer,i,k;
    Context context;

    public CustomListViewAdapter_Verlauf(Context context) {
        // Passes 0 as the layout resource because getView inflates l_3_verlauf_item itself, and
        // the count comes from the overridden getCount.
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        k=0;
        Datenbank entry = new Datenbank(context);
        entry.open();
        drinks=entry.getList();
        entry.close();
        speicher = context.getSharedPreferences("SPEICHER", Context.MODE_PRIVATE);
        nummer=speicher.getInt("key_key",0);
        // Leaves k equal to nummer when it is positive and 0 otherwise; key_key 3 gives rows for
        // entries 1 to 3.
        for (i=1; i<=nummer; i++){k++;}
        return k;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        TextView textView_Name;
        TextView textView_Nr;
        TextView textView_Zeit;
        TextView textView_Preis;
        TextView textView_Preis_Einheit;
        TextView textView_Menge;
        TextView textView_Menge_Einheit;
        TextView textView_Prozent;
        TextView textView_Prozent_Einheit;
        ImageView imageView;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.l_3_verlauf_item, parent, false);
        }
        textView_Name = (TextView) convertView.findViewById(R.id.tv_name_uebersicht);
        textView_Nr = (TextView) convertView.findViewById(R.id.tv_nr_uebersicht);
        textView_Zeit = (TextView) convertView.findViewById(R.id.tv_zeit_uebersicht);
        textView_Preis = (TextView) convertView.findViewById(R.id.tv_preis_uebersicht);
        textView_Preis_Einheit = (TextView) convertView.findViewById(R.id.textView8);
        textView_Menge = (TextView) convertView.findViewById(R.id.tv_menge_uebersicht);
        textView_Menge_Einheit = (TextView) convertView.findViewById(R.id.tv_mleinheit1);
        textView_Prozent = (TextView) convertView.findViewById(R.id.tv_prozent_uebersicht);
        textView_Prozent_Einheit = (TextView) convertView.findViewById(R.id.tv_prozenteinheit1);
        imageView = (ImageView) convertView.findViewById(R.id.iv_getraenkbild_uebersicht);

        // Datenbank auf lesen
        Datenbank entry = new Datenbank(context);
        entry.open();
        drinks=entry.getList();
        entry.close();

        // Verlauf auslesen
        nummer=speicher.getInt("key_key",0);
        // Missing keys fall back to placeholder strings; entries written by the grid adapter carry
        // all six keys for their suffix.
        final String auflistung = speicher.getString("key_auflistung" + (position+1), "Wurstwasser");
        final String uhrzeit = speicher.getString("key_uhrzeit" + (position+1), "keine Uhrzeit");
        final String menge = speicher.getString("key_mengen" + (position+1), "Wurstwasser");
        final String preis = speicher.getString("key_preise" + (position+1), "Wurstwasser");
        final String prozent = speicher.getString("key_prozente" + (position+1), "Wurstwasser");
        final String p_position = speicher.getString("key_position" + (position+1), "DAS");

        Log.d("Dev.Picasso",position+"");
        // Uses the same image rule as the grid: an R.drawable prefix names a bundled resource, an
        // existing file path is loaded from the stored string, and anything else shows keinbild.
        final File file = new File(URI.create(p_position).getPath());

        if(file.toString().startsWith("R.drawable")) {
            Log.d("Dev.Picasso",""+file.toString());
            int id = context.getResources().getIdentifier(file.toString().substring(11), "drawable", context.getPackageName());
            Picasso.with(context).load(id).fit().centerCrop().into(imageView);


        }else if(file.exists()) {
            Picasso.with(context).load(p_position).fit().centerCrop().into(imageView);
        }

        else Picasso.with(context).load(R.drawable.keinbild).fit().centerCrop().into(imageView);

        textView_Name.setText(auflistung);

        // An empty strength or amount shows 0, while the price below is shown as stored, even when
        // empty.
        if (!prozent.isEmpty())textView_Prozent.setText(prozent);
        else textView_Prozent.setText("0");

        if (!menge.isEmpty())textView_Menge.setText(menge);
        else textView_Menge.setText("0");

        textView_Preis.setText(preis);
        textView_Zeit.setText(uhrzeit);
        // Displayed numbers start at 1 to match the entry suffixes.
        textView_Nr.setText("Nr. "+(position+1));


        //Preiswährung der Localen ermitteln
        Currency currency = A_1_Rechner.waehrung();
        textView_Preis_Einheit.setText(""+currency.getSymbol());

        // Einheiten für Menge und Prozentsatz in Einstellung holen
        getprefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // "1" selects ml or %, and any other number selects oz. or Proof. Before the first-start
        // setup has written them, ml and % apply.
        String ml=getprefs.getString("alkmengeneinheit", "1");
        Float f_ml = Float.parseFloat(ml);
        String proz=getprefs.getString("alkeinheit", "1");
        Float f_proz = Float.parseFloat(proz);

        // Units are read for each row, so changing the setting relabels older entries without
        // converting their stored values.
        if (f_ml==1)textView_Menge_Einheit.setText("ml");
        else textView_Menge_Einheit.setText("oz.");

        if (f_proz==1)textView_Prozent_Einheit.setText("%");
        else textView_Prozent_Einheit.setText(" Proof");

        return convertView;
    }
}
