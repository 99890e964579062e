/*
 * Fills a LinearLayout with one row per change reason of a PackExViewModel, showing each reason's
 * count and the translated reason text of its state. Every populate first removes all rows, so it
 * can run after each change. A row's delete button removes the reason through PackExViewLogic,
 * which recomputes the dirty flag and redraws, and then removes that row view.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.helper.Translator;

import java.util.List;

public class ReasonAdapter {

    private Context context;
    private LinearLayout container;
    private PackExVhItem holder;
    private PackExViewLogic logic;
    private Configuration configuration;

    ReasonAdapter(Context context, Configuration configuration, LinearLayout container, PackExVhItem holder, PackExViewLogic logic) {
        this.context = context;
        this.container = container;
        this.holder = holder;
        this.logic = logic;
        this.configuration = configuration;
    }

    private String translate(String text) {
        // A new Translator per call, using the configuration passed in at construction.
        return new Translator().translate(text, configuration);
    }

    void clear() {
        if (this.container != null && this.container.getChildCount() != 0) {
            this.container.removeAllViews();
        }
    }

    public void populate(PackExViewModel model) {
        if (container != null) {
            container.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(context);

            for (PackageExchangeChangeReason reason : model.reasons) {
                // Links each reason back to the model's item before it is shown.
                reason.item = model.getItem();

                // Inflate an actual PalletchangeItem
                View view = inflater.inflate(R.layout.ll_adapter_palletchange_item, this.container, false);

                // Grab child views
                TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
                TextView tvReason = (TextView) view.findViewById(R.id.tvReason);
                IconicsImageView bDeleteReason = (IconicsImageView) view.findViewById(R.id.bDeleteReason);

                // Set count amount & reason
                tvCount.setText(String.valueOf(reason.count));

                KvState status = reason.state;
                status.load();
                tvReason.setText(translate(status.reasonText));

                // Configure delete
                bDeleteReason.setOnClickListener(v -> {
                    // Going through logic updates the model and its dirty flag before the row view
                    // is removed.
                    logic.removeReason(reason);
                    container.removeView(view);
                });

                // Insert into list
                container.addView(view);

            }
        }
    }
}
