package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.location.models.GpxAuthor;
import de.zenvimex.logistics.habbl.work.location.models.GpxBounds;
import de.zenvimex.logistics.habbl.work.location.models.GpxCopyright;
import de.zenvimex.logistics.habbl.work.location.models.GpxLink;
import de.zenvimex.logistics.habbl.work.location.models.GpxMetadata;
import de.zenvimex.logistics.habbl.work.location.models.GpxPointBase;
import de.zenvimex.logistics.habbl.work.location.models.GpxRouteTrackBase;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The spacing fields and dateFormat are filled in configure() before any add* helper runs, so
 * those helpers must not be called earlier.
 */
class GpxInfoDialog extends ICustomAlertDialog {
    /**
     * Pixel sizes derived from dp in configure(); they stay 0 until then.
     */
    private int dividerMargin;
    private int smallSpacing;
    private int tinySpacing;
    /**
     * Created in configure(); the point and metadata builders format timestamps with it.
     */
    private DateFormat dateFormat;
    private GpxMetadata metadata;
    private GpxPointBase point;
    private GpxRouteTrackBase routeTrack;

    /**
     * If arguments is null, all three sources stay null and configure() shows an empty container.
     * A key that is missing yields a null field and skips that section.
     */
    GpxInfoDialog(Bundle arguments, Bundle savedInstanceState, Activity activity) {
        super(arguments, savedInstanceState,activity);

        if (arguments != null) {
            // The casts assume the sender stored exactly these types under these keys; a different
            // type throws ClassCastException here.
            metadata = (GpxMetadata) arguments.getSerializable("GPX_METADATA");
            point = (GpxPointBase) arguments.getSerializable("GPX_POINT_BASE");
            routeTrack = (GpxRouteTrackBase) arguments.getSerializable("GPX_ROUTE_TRACK");
        }
    }

    @Override
    void configure(DialogConfig config) {
        // Inflated without a parent; the whole view is handed to config.setView at the end of
        // configure().
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_gpx_info_point_base, null);
        LinearLayout llGpxInfoPointBaseContainer =
                view.findViewById(R.id.llGpxInfoPointBaseContainer);

        // applyDimension multiplies dp by the display density and the cast truncates, e.g. density
        // 2.0 gives 32, 16 and 8 px, while density 1.5 gives 24, 12 and 6 px.
        dividerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f,
                App.getInstance().getResources().getDisplayMetrics());
        smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f,
                App.getInstance().getResources().getDisplayMetrics());
        tinySpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                App.getInstance().getResources().getDisplayMetrics());

        // 24-hour time first, then day.month.year, with month and day names absent so the locale
        // mainly affects digits.
        dateFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy", LocaleManager.getLocale());

        // The order of these checks fixes the on-screen order; when several sources are present
        // their rows are stacked in one list without extra separation beyond any section headers.
        if (metadata != null) {
            addMetadata(llGpxInfoPointBaseContainer);
        }
        if (point != null) {
            addPointDetails(llGpxInfoPointBaseContainer);
        }
        if (routeTrack != null) {
            addRouteTrackDetails(llGpxInfoPointBaseContainer);
        }

        config.setView(view);
    }


    /**
     * Renders the simple fields of a route or track, then its links; each row appears only when
     * its value is present.
     */
    private void addRouteTrackDetails(LinearLayout llGpxInfoPointBaseContainer) {
        if (!TextUtils.isEmpty(routeTrack.name)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_name, routeTrack.name);
        }
        if (!TextUtils.isEmpty(routeTrack.description)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_description,
                    routeTrack.description);
        }
        if (!TextUtils.isEmpty(routeTrack.comment)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_comment, routeTrack.comment);
        }
        if (!TextUtils.isEmpty(routeTrack.source)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_source, routeTrack.source);
        }
        // number is a boxed value; the null check prevents an unboxing NullPointerException when
        // it is passed to addIntRow's int parameter.
        if (routeTrack.number != null) {
            addIntRow(llGpxInfoPointBaseContainer, R.string.txt_number, routeTrack.number);
        }
        if (!TextUtils.isEmpty(routeTrack.type)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_classification, routeTrack.type);
        }
        // Add all links associated with this route or track
        if (routeTrack.link != null && routeTrack.link.size() > 0) {
            // The size guard keeps the link header from appearing when the list is empty.
            addLinks(llGpxInfoPointBaseContainer, routeTrack.link);
        }
    }


    /**
     * Lists point fields in a fixed order, from name through DGPS data to links, skipping any that
     * are absent.
     */
    private void addPointDetails(LinearLayout llGpxInfoPointBaseContainer) {
        if (!TextUtils.isEmpty(point.name)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_name, point.name);
        }
        if (!TextUtils.isEmpty(point.description)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_description,
                    point.description);
        }
        // Doubles are shown through Double.toString, so 52.5 becomes "52.5" and a magnitude below
        // 0.001, e.g. 0.0001, appears as "1.0E-4".
        if (point.latitude != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_latitude, point.latitude);
        }
        if (point.longitude != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_longitude, point.longitude);
        }
        // The null check is on the field but the text comes from getTimestamp(), formatted with
        // the pattern set in configure().
        if (point.timestamp != null) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_time_date,
                    dateFormat.format(point.getTimestamp()));
        }
        if (point.height != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_elevation_meters, point.height);
        }
        if (point.magneticVariation != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_magnetic_variation,
                    point.magneticVariation);
        }
        if (point.aboveMeanSeaLevel != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_height_geoid,
                    point.aboveMeanSeaLevel);
        }
        if (!TextUtils.isEmpty(point.comment)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_comment, point.comment);
        }
        if (!TextUtils.isEmpty(point.source)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_source, point.source);
        }
        if (!TextUtils.isEmpty(point.type)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_classification, point.type);
        }
        // The point model supplies the fix type as text; a null or empty result leaves out the
        // row.
        String fixType = point.getFixTypeByString();
        if (!TextUtils.isEmpty(fixType)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_position_determination_type,
                    fixType);
        }
        if (point.numberOfSatellites != null) {
            addIntRow(llGpxInfoPointBaseContainer, R.string.txt_number_of_satellites,
                    point.numberOfSatellites);
        }
        if (point.horizontalDilution != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_hdop, point.horizontalDilution);
        }
        if (point.verticalDilution != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_vdop, point.verticalDilution);
        }
        if (point.positionDilution != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_pdop, point.positionDilution);
        }
        if (point.secondsSinceLastDgpsUpdate != null) {
            addDoubleRow(llGpxInfoPointBaseContainer, R.string.txt_age_seconds,
                    point.secondsSinceLastDgpsUpdate);
        }
        // Like the other boxed integers, the station id is unboxed only after the null check.
        if (point.idOfDgpsStationUsed != null) {
            addIntRow(llGpxInfoPointBaseContainer, R.string.txt_dpgs_station_id,
                    point.idOfDgpsStationUsed);
        }
        // Add all links associated with this point
        if (point.link != null && point.link.size() > 0) {
            addLinks(llGpxInfoPointBaseContainer, point.link);
        }
    }


    private void addMetadata(LinearLayout llGpxInfoPointBaseContainer) {
        if (!TextUtils.isEmpty(metadata.name)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_name, metadata.name);
        }
        if (!TextUtils.isEmpty(metadata.description)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_description,
                    metadata.description);
        }
        if (!TextUtils.isEmpty(metadata.creator)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_creator, metadata.creator);
        }
        if (!TextUtils.isEmpty(metadata.version)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.version, metadata.version);
        }
        if (metadata.time != null) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_time_date,
                    dateFormat.format(metadata.getTime()));
        }
        if (!TextUtils.isEmpty(metadata.keywords)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_keywords, metadata.keywords);
        }
        if (metadata.author != null) {
            addAuthor(llGpxInfoPointBaseContainer, metadata.author);
        }
        if (metadata.copyright != null) {
            addCopyright(llGpxInfoPointBaseContainer, metadata.copyright);
        }
        if (metadata.bounds != null) {
            addBounds(llGpxInfoPointBaseContainer, metadata.bounds);
        }
        // Add all links associated with the metadata
        if (metadata.link != null && metadata.link.size() > 0) {
            addLinks(llGpxInfoPointBaseContainer, metadata.link);
        }
    }


    /**
     * The header is added once, before the loop, so a list whose links all have empty fields still
     * shows the header with nothing under it.
     */
    private void addLinks(LinearLayout llGpxInfoPointBaseContainer, List<GpxLink> gpxLink) {
        // Add header for link section
        addHeader(llGpxInfoPointBaseContainer, R.string.txt_link);
        // Add each link on a new line
        for (GpxLink link : gpxLink) {
            addLink(llGpxInfoPointBaseContainer, link);
        }
    }


    private void addCopyright(LinearLayout llGpxInfoPointBaseContainer, GpxCopyright copyright) {
        // Add header for copyright section
        addHeader(llGpxInfoPointBaseContainer, R.string.txt_copyright);
        if (!TextUtils.isEmpty(copyright.year)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_year, copyright.year);
        }
        if (!TextUtils.isEmpty(copyright.license)) {
            addLabel(llGpxInfoPointBaseContainer,
                    llGpxInfoPointBaseContainer.getResources().getString(R.string.txt_license),
                    smallSpacing);
            if(copyright.license.startsWith("http")){
                addHyperlink(llGpxInfoPointBaseContainer, copyright.license, tinySpacing);
            } else {
                addValue(llGpxInfoPointBaseContainer, copyright.license, tinySpacing);
            }
        }
        if (!TextUtils.isEmpty(copyright.author)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_author, copyright.author);
        }
    }


    /**
     * Bounds are stored as strings and shown exactly as given, with no numeric formatting or range
     * check.
     */
    private void addBounds(LinearLayout llGpxInfoPointBaseContainer, GpxBounds bounds) {
        // Add header for bounds section
        addHeader(llGpxInfoPointBaseContainer, R.string.txt_bounds);
        if (!TextUtils.isEmpty(bounds.minlat)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_minimum_latitude,
                    bounds.minlat);
        }
        if (!TextUtils.isEmpty(bounds.minlon)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_minimum_longitude,
                    bounds.minlon);
        }
        if (!TextUtils.isEmpty(bounds.maxlat)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_maximum_latitude,
                    bounds.maxlat);
        }
        if (!TextUtils.isEmpty(bounds.maxlon)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_maximum_longitude,
                    bounds.maxlon);
        }
    }


    /**
     * The author header is always added; name, email and link follow only when present.
     */
    private void addAuthor(LinearLayout llGpxInfoPointBaseContainer, GpxAuthor author) {
        // Add header for author section
        addHeader(llGpxInfoPointBaseContainer, R.string.txt_author);
        if (!TextUtils.isEmpty(author.name)) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_name, author.name);
        }
        // email is an object, so it is null-checked before toAddressString() is used; that method
        // is called again for the row text.
        if (author.email != null
                && !TextUtils.isEmpty(author.email.toAddressString())) {
            addStringRow(llGpxInfoPointBaseContainer, R.string.txt_email,
                    author.email.toAddressString());
        }
        // A label precedes the link lines because addLink itself writes only values.
        if (author.link != null) {
            addLabel(llGpxInfoPointBaseContainer,
                    llGpxInfoPointBaseContainer.getResources().getString(R.string.txt_link),
                    smallSpacing);
            addLink(llGpxInfoPointBaseContainer, author.link);
        }
    }


    /**
     * Every row is a medium label followed by a small value. The label gets smallSpacing above it
     * unless it is the first child, and the value gets tinySpacing.
     */
    private void addStringRow(LinearLayout container, String label, String value) {
        addLabel(container, label, smallSpacing);
        addValue(container, value, tinySpacing);
    }


    /**
     * Each overload resolves the string resource and converts the value to text, then delegates to
     * the String/String version.
     */
    private void addIntRow(LinearLayout container, int label, int value) {
        addStringRow(container, container.getResources().getString(label), Integer.toString(value));
    }


    private void addStringRow(LinearLayout container, int label, String value) {
        addStringRow(container, container.getResources().getString(label), value);
    }


    private void addDoubleRow(LinearLayout container, int label, double value) {
        addStringRow(container, container.getResources().getString(label),
                Double.toString(value));
    }


    /**
     * The divider goes first, so every header sits under a rule; the header uses the theme's
     * primary color in bold.
     */
    private void addHeader(LinearLayout container, int label) {
        addDivider(container);

        TextView header = new TextView(container.getContext());
        header.setText(container.getResources().getString(label));
        TextViewCompat.setTextAppearance(header, android.R.style.TextAppearance_Medium);
        header.setTextColor(Globals.resolveAttrData(container.getContext(), R.attr.color_primary_themed));
        header.setTypeface(null, Typeface.BOLD);
        header.setPadding(0, tinySpacing, 0, 0);

        container.addView(header);
    }


    /**
     * Separates sections with a full-width rule drawn from the divider drawable.
     */
    private void addDivider(LinearLayout container) {
        final View hr = new View(container.getContext());
        hr.setBackground(
                ContextCompat.getDrawable(container.getContext(), R.drawable.recycler_view_divider));
        // The top margin is applied only when something is already in the container. A header at
        // the very top gets a divider with default LinearLayout params and no gap.
        if (container.getChildCount() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dividerMargin, 0, 0);
            hr.setLayoutParams(layoutParams);
        }

        container.addView(hr);
    }


    /**
     * Shows value as a clickable anchor whose text and target are the same string.
     */
    private void addHyperlink(LinearLayout container, String value, int padding) {
        TextView textView = new TextView(container.getContext());
        // Escape the value so it cannot inject markup into the generated link
        String escapedValue = TextUtils.htmlEncode(value);
        // The escaped value fills both href and text; fromHtml decodes entities again, so "a&b"
        // becomes "a&amp;b" in the markup and still displays as "a&b".
        textView.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a>", escapedValue, escapedValue)));
        // Without LinkMovementMethod the anchor span would render but taps would not open it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small);
        textView.setPadding(0, padding, 0, 0);

        container.addView(textView);
    }


    private void addValue(LinearLayout container, String value, int padding) {
        TextView textView = new TextView(container.getContext());
        textView.setText(value);
        TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small);
        textView.setPadding(0, padding, 0, 0);

        container.addView(textView);
    }


    /**
     * Skipping the padding for the first child keeps the top row flush with the container edge.
     */
    private void addLabel(LinearLayout container, String label, int padding) {
        TextView textView = new TextView(container.getContext());
        textView.setText(label);
        TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Medium);
        if (container.getChildCount() > 0) {
            textView.setPadding(0, padding, 0, 0);
        }

        container.addView(textView);
    }


    /**
     * A link yields up to three value lines: text, "Type: x" built with the app locale, and the
     * URL. A link with all three empty adds nothing.
     */
    private void addLink(LinearLayout container, GpxLink link) {
        if (!TextUtils.isEmpty(link.text)) {
            addValue(container, link.text, tinySpacing);
        }
        if (!TextUtils.isEmpty(link.type)) {
            addValue(container,
                    String.format(LocaleManager.getLocale(), "%s: %s",
                            container.getResources().getString(R.string.txt_type),
                            link.type),
                    tinySpacing);
        }
        if (!TextUtils.isEmpty(link.url)) {
            // Same prefix rule as the license: only URLs starting with "http" become clickable.
            if(link.url.startsWith("http")){
                addHyperlink(container, link.url, tinySpacing);
            } else {
                addValue(container, link.url, tinySpacing);
            }
        }
    }


    /**
     * The dialog offers a single OK button.
     */
    @Override
    boolean showNegativeButton() {
        return false;
    }

    /**
     * Pressing OK triggers no work in this class.
     */
    @Override
    void onPositiveClick() {

    }

    @Override
    void onNegativeClick() {

    }

    /**
     * The icon is built only when both the activity and the icon view exist. It is tinted with the
     * themed primary color and sized through the action-bar preset.
     */
    @Override
    void updateIcon() {
        if (activity != null && iconView != null) {
            IconicsDrawable icon = new IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_info);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Globals.resolveAttrData(
                    activity, R.attr.color_primary_themed)));
            IconicsDrawableExtensionsKt.actionBar(icon);

            iconView.setImageDrawable(icon);
        }
    }

    @Override
    int getPositiveButtonText() {
        return android.R.string.ok;
    }

    @Override
    CharSequence getTitleText() {
        // Falls back to an empty title when no activity is attached.
        return activity != null ? activity.getText(R.string.txt_gpx_info) : "";
    }
}
