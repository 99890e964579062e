/*
 * Shows one element's fragment read-only, keyed by the "elementid" intent extra. onCreate loads
 * the element's Configuration in a database transaction, sets its readModeConfigActive flag to
 * true and saves it, then on a fresh start puts the element fragment into content_frame on the
 * back stack. The activity finishes itself whenever no fragments remain, checked on resume and on
 * every back-stack change registered in onPostCreate. Activity results are forwarded to one
 * fragment before the superclass sees them.
 */
package de.zenvimex.logistics.habbl.work;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.element.FrgElement;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

/**
 * Zeigt ein Element im Nur-Lese-Modus an.
 */
public class ActJustRead extends HabblActivity {

    /**
     * Konfiguration des angezeigten Elements, aus der Datenbank geladen.
     */
    private Configuration configuration;

    public ActJustRead() {
        super(com.habbl.R.layout.act_just_read, new ToolbarBuilder()
                .withLockToolbar(true)
                .withExpanded(false)
                .withTitleResource(com.habbl.R.string.empty));
    }

    /**
     * Closes the activity once the fragment manager holds no fragments, for example after the last
     * back-stack entry is popped.
     */
    private void finishIfEmpty() {
        if (getSupportFragmentManager().getFragments().size()==0){
            finish();
        }
    }

    private void setJustReadMode(final boolean justReadMode, final Configuration config) {
        // Writes the flag inside a transaction; when the flag is false the configuration row is
        // deleted afterwards. Any exception is logged and ends the activity.
        try {

            App.getDatabase().executeTransaction(databaseWrapper -> {

                config.readModeConfigActive = justReadMode;
                config.update(databaseWrapper);
            });

            if (justReadMode == false) {
                config.delete();
            }
        } catch (Exception e) {
            Logger.warningWithError(this.getClass(), "setConfigurationJustReadMode", e);
            finish();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    	FragmentManager fragmentManager = getSupportFragmentManager();

        try {
            // Passes the result on to the fragment at the index one below getBackStackEntryCount(); any exception,
            // such as an index out of range, is only logged.
            fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            Logger.warningWithError(this.getClass(), e.getMessage(), e);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Liest die Element-ID aus dem Intent, lädt dazu die Konfiguration und setzt sie in den
     * Nur-Lese-Modus. Beim ersten Erzeugen wird das Fragment des Elements angezeigt.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String elementIdString = null;

        Bundle extras = intent.getExtras();
        FrgElement frgElement = null;

        if (extras != null) {

            elementIdString = extras.getString("elementid");
            // A final copy is needed so the transaction lambda can capture the id.
            final String elementId = elementIdString;

            // Stored in the field because the lambda cannot assign a local variable;
            // setJustReadMode then reads it.
            App.getDatabase().executeTransaction(databaseWrapper -> configuration = SQLite
                    .select()
                    .from(Configuration.class)
                    .where(Configuration_Table.elementIdProperty.eq(elementId))
                    .querySingle(databaseWrapper));

            setJustReadMode(true, configuration);

        }


        // Das Fragment wird nur beim ersten Erzeugen der Activity hinzugefügt.

        if (savedInstanceState == null) {
            // Without an elementid extra no fragment is added, so the empty check in onResume
            // finishes the activity.
            if(elementIdString != null) {
                frgElement = FrgElement.newInstance(elementIdString, null);
            }



            FragmentManager fragmentManager = getSupportFragmentManager();

            if (frgElement != null){

                // The element id doubles as the back-stack entry name; commitAllowingStateLoss
                // lets the commit go ahead even if state has already been saved.
                fragmentManager.beginTransaction().replace(com.habbl.R.id.content_frame, frgElement, frgElement.getClass().getSimpleName()).addToBackStack(elementIdString).commitAllowingStateLoss();
            }


        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Registered after creation so every later pop or push re-runs the empty check.
        getSupportFragmentManager().addOnBackStackChangedListener(this::finishIfEmpty);

    }

    @Override
    protected void onResume() {
        super.onResume();
        finishIfEmpty();
    }

}
