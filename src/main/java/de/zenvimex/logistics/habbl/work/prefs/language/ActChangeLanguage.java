/*
 * Shows the app's language choices in a RecyclerView under a toolbar configured for this screen.
 * The constructor passes the layout and a toolbar builder to HabblActivity. The builder comes from
 * a static method because no instance exists yet while the arguments of the super call are
 * evaluated. After creation, onPostCreate sets up the list with a vertical layout manager, an
 * optional divider and a LanguagesAdapter, finding the view through a small id-to-view cache.
 */
package de.zenvimex.logistics.habbl.work.prefs.language;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public final class ActChangeLanguage extends HabblActivity {

   /**
    * Filled by findCachedViewById and never cleared, so it keeps every found view for the life of
    * the activity.
    */
   public Map viewCache = new LinkedHashMap();

   private static ToolbarBuilder createToolbarBuilder() {
      ToolbarColors colors = ToolbarColors.createForTheme(1);
      // The builder's defaults, but locked to the language list, with the list padding as shadow
      // padding and the language button disabled.
      ToolbarBuilder builder = new ToolbarBuilder();
      builder.setLockedView(R.id.rvLanguageListView);
      builder.setShadowPadding(Integer.valueOf(R.dimen.list_padding_horizontal));
      builder.setColors(colors);
      builder.setForceDisableBtnLanguage(true);
      builder = builder.withTitleResource(R.string.txt_select_your_language);
      // Users that are not yet active get a description and an expanded toolbar
      if(HabblAccount.getInstance().loadUserData().principalState != PrincipalState.Active) {
         // Runs only when the stored user's principal state is anything other than Active; the
         // user data is read when the activity is constructed, so the check reflects that moment.
         builder.withSubTitleResource(R.string.txt_select_your_language_desc);
         builder.setExpanded(true);
      }
      Unit unit = Unit.INSTANCE;
      return builder.withToolbarTitleTopMargin(R.dimen.title_top_margin_secondary_white);
   }

   /**
    * Returns the cached view or falls back to findViewById. A null result is not cached, so a
    * missing view is looked up again on every call.
    */
   public View findCachedViewById(int id) {
      Map map = this.viewCache;
      View view = (View)map.get(Integer.valueOf(id));
      if(view == null) {
         View foundView = this.findViewById(id);
         if(foundView == null) {
            return null;
         }

         map.put(Integer.valueOf(id), foundView);
         view = foundView;
      }

      return view;
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      DividerItemDecoration itemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
      Drawable divider = ContextCompat.getDrawable(this, R.drawable.partly_list_divider);
      // The divider is attached only if the drawable resolves; the layout manager, fixed-size flag
      // and adapter below are set either way.
      if(divider != null) {
         itemDecoration.setDrawable(divider);
         ((RecyclerView)this.findCachedViewById(de.zenvimex.logistics.habbl.work.R.id.rvLanguageListView)).addItemDecoration(itemDecoration);
      }

      ((RecyclerView)this.findCachedViewById(de.zenvimex.logistics.habbl.work.R.id.rvLanguageListView)).setLayoutManager(layoutManager);
      ((RecyclerView)this.findCachedViewById(de.zenvimex.logistics.habbl.work.R.id.rvLanguageListView)).setHasFixedSize(true);
      ((RecyclerView)this.findCachedViewById(de.zenvimex.logistics.habbl.work.R.id.rvLanguageListView)).setAdapter(new LanguagesAdapter());
   }

   public ActChangeLanguage() {
      super(R.layout.act_change_language, createToolbarBuilder());
   }
}
