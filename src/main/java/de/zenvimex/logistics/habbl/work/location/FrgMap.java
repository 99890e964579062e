/*
 * Shows database elements, or a GPX track, on a map whose layout depends on the map type held in
 * the fragment. onCreateView reads the arguments, loads the elements for the current context, and
 * inflates and binds the layout. If storage access is confirmed, it then creates the
 * MapController, starts address resolution, builds the map view and registers for location
 * updates; if the permission is still pending, that work moves to onRequestPermissionsResult.
 * Resolution answers are counted until every element has replied, and only then is the controller
 * started. Lifecycle and location events are forwarded to the controller, and onResume rebuilds
 * the view by detaching and reattaching the fragment when the map type preference has changed.
 */
package de.zenvimex.logistics.habbl.work.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.gps.provider.LocationChangedListener;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.location.MapController.MapController;
import de.zenvimex.logistics.habbl.work.location.MapController.Navigator;
import de.zenvimex.logistics.habbl.work.location.models.GpxMetadata;
import de.zenvimex.logistics.habbl.work.location.ui.FrgMapSettings;
import de.zenvimex.logistics.habbl.work.location.ui.MapView;
import de.zenvimex.logistics.habbl.work.location.ui.MapViewMaps;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.resolver.AddressResolver;
import de.zenvimex.logistics.habbl.work.resolver.AddressResolverCallback;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;

/**
 * This fragment generates the map function
 * depending on the map setting - a Google, OSM offline or OSM online fragment is generated
 */

public class FrgMap extends HabblFragment implements LocationChangedListener, AddressResolverCallback {

    /**
     * Ids of the elements to show, kept across state restores. It is filled from the "element"
     * argument only when it is null, so restored ids take precedence.
     */
    @State
    ArrayList<String> elementIds;

    /**
     * Element rows built in onCreateView in the same order as elementIds. An entry is null when an
     * id has no match in the current context. Only index 0 drives the address sheet, navigation
     * and the element type used for resolution.
     */
    private List elements;

    /**
     * Toolbar title. onCreate takes it from "titleText" only when nothing was restored, and
     * onCreateView replaces it with the GPX file name when a file is passed.
     */
    @State
    String title;

    /**
     * Created in onCreateView, or after the storage permission is granted, and set back to null in
     * onDestroyView. Every use therefore checks for null first.
     */
    private MapController mapController;

    /**
     * frgType Determines the type of fragment and the maps function.
     * 0 - map with navigation button on startNavigationButton
     * 1 - standard map without center button
     * 2 - map with center button on startNavigationButton
     * 3 - map for gpx preview
     */

    @State
    int frgType;

    /**
     * Starts true and is cleared by setTextOrHide once any non-empty address line is shown.
     * bindElementAddress falls back to the element's own title only while it is still true.
     */
    private boolean showElementTitle = true;
    /**
     * Counts resolution answers, both successes and failures. It is reset in onCreateView and
     * compared against the element count.
     */
    private int resolvedCount = 0;

    @BindView(R.id.tvTitle)
    TextViewTranslate tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStreet)
    TextView tvStreet;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.addressView)
    ViewGroup addressView;
    @BindView(R.id.viewMapStartNavigationButton)
    View llMapStartNavigationButton;
    @BindView(R.id.nsvMapAddressViewBottomSheet)
    NestedScrollView addressBottomSheetPortrait;
    @BindView(R.id.clMapAddressViewBottomSheet)
    ConstraintLayout addressBottomSheetLandscape;

    @BindView(R.id.ivMapViewSettings)
    IconicsImageView ivMapViewSettings;
    @BindView(R.id.ivButtonZoomIn)
    IconicsImageView ivButtonZoomIn;
    @BindView(R.id.ivButtonZoomOut)
    IconicsImageView ivButtonZoomOut;

    @BindView(R.id.ivButtonLocate)
    IconicsImageView btnLocate;

    @BindView(R.id.llGpxLoading)
    public LinearLayout llGpxLoading;

    @BindView(R.id.viewMapAddressViewBottomSheetDragIndicator)
    View bottomSheetDragIndicator;
    @BindView(R.id.container)
    FrameLayout frmContainer;

    /**
     * Default comes from shared preferences when the object is created, and restored state
     * overrides it. onResume compares it with the preference to detect a change.
     */
    @State
    MapType mapType = SharedPrefs.getDefault().mapType.get();

    @State
    boolean gpxInfoExpanded;

    private LayoutInflater layoutInflater;

    private ViewGroup container;

    private Unbinder unbinder;

    /**
     * Taken from the "GPX_DATA" argument and handed to the controller in initMapView for type 3.
     */
    private File gpxFile;

    /**
     * Assigned only when onCreateOptionsMenu runs for type 3. Otherwise it stays null and
     * showGpxInfoItem does nothing.
     */
    private MenuItem gpxMetadataItem;

    /**
     * Holds metadata only when it has content, and the info dialog shows this object. The menu may
     * be created before or after setGpxMetadata, so both paths call showGpxInfoItem.
     */
    private GpxMetadata gpxMetadata = null;

    /**
     * The inflated frg_map layout. MapView.create receives it, navigation uses it, and it serves
     * as the retry click target after a permission denial.
     */
    private View rootView;

    public FrgMap() {
        // Every instance uses a locked, non-expanded toolbar with colour scheme 4 and no shadows.
        super(new ToolbarBuilder()
                .withLockToolbar(true)
                .withExpanded(false)
                .withColorScheme(4)
                .withCollapsedShadowVisible(false)
                .withExpandedShadowVisible(false)
                .withFullScreen(false)
                .enableCollapsedShadow(false));
    }

    /**
     * load Elements with elementType = 1 || elementType = 12
     */

    private void loadElements() {
        // Replaces the list with all elements of type 1 or 12 inside a database transaction. The
        // passed ids and the context key play no part here.
        App.getDatabase().executeTransaction(w -> elements = new ArrayList(SQLite.select().from(Element.class)
                .where(Element_Table.elementType.eq(1))
                .or(Element_Table.elementType.eq(12))
                .queryList(w)));
    }

    /**
     * Create a new instance of the map fragment
     * is used, if a gpx file is opened
     *
     * @param id   the ids of the selected elements
     * @param file the gpx data
     * @return an instance of the result fragment
     */
    public static FrgMap newGpxInstance(final ArrayList id, final File file) {
        final MapType mapType = SharedPrefs.getDefault().mapType.get();
        final FrgMap frgMap = new FrgMap();
        final Bundle args = new Bundle();

        args.putStringArrayList("element", id);
        args.putSerializable("map_type", mapType);
        // The type is stored as a boxed Integer, which onCreateView reads back with getInt. Type 3
        // selects the GPX path in initMapView and onCreateOptionsMenu.
        args.putSerializable("MAP_FRAGMENT_TYPE", 3);

        // Without a file the GPX_DATA key is absent, so onCreateView leaves gpxFile null and keeps
        // the existing title.
        if (file != null) {
            args.putSerializable("GPX_DATA", file);
        }

        frgMap.setArguments(args);
        return frgMap;
    }

    /**
     * Initializes the fragment with a title and a frgType.
     *
     * @param id         the ids of the selected elements
     * @param titleText  the title of the toolbar
     * @param mapViewType the frgType of the fragment
     * @return an instance of the result fragment
     */
    public static FrgMap newInstance(ArrayList id, String titleText, int mapViewType) {
        FrgMap fragment = new FrgMap();
        Bundle args = new Bundle();
        // These keys match what the lifecycle methods read: "element" for the ids, "titleText" in
        // onCreate, and "MAP_FRAGMENT_TYPE" for frgType.
        args.putStringArrayList("element", id);
        args.putSerializable("titleText", titleText);
        args.putSerializable("MAP_FRAGMENT_TYPE", mapViewType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Get the peek height of a bottom sheet for padding
     * May be 0 if the sheet isn't visible
     *
     * @param view bottom sheet view
     * @return peek height if sheet is visible; else 0
     */
    private int getSheetPeekHeight(final View view) {
        // A missing or hidden sheet adds no padding. For example, a GONE sheet with a 120 px peek
        // height returns 0, while a visible one returns 120.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(view);
            return sheetBehavior.getPeekHeight();
        }
        return 0;
    }

    /**
     * Used for every fragment type other than 0, where no element address is shown. Each view is
     * checked for null before it is hidden.
     */
    private void hideAddressViews() {
        if (addressBottomSheetPortrait != null) {
            addressBottomSheetPortrait.setVisibility(View.GONE);
        }
        if (addressBottomSheetLandscape != null) {
            addressBottomSheetLandscape.setVisibility(View.GONE);
        }
        if (bottomSheetDragIndicator != null) {
            bottomSheetDragIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Hide the portrait address bottom sheet and its drag indicator if the sheet exists.
     */
    private void hidePortraitAddressSheet() {
        if (addressBottomSheetPortrait != null) {
            addressBottomSheetPortrait.setVisibility(View.GONE);
            // The indicator is hidden only together with the portrait sheet, so in landscape it is
            // left as it is.
            if (bottomSheetDragIndicator != null) {
                bottomSheetDragIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty or null text hides the view. Any non-empty text is shown and also clears
     * showElementTitle, which marks that at least one address line is visible.
     */
    private void setTextOrHide(final TextView textView, final String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                showElementTitle = false;
                textView.setText(text);
            }
        }
    }

    private void bindElementAddress() {
        // Only the first element's address is shown, even when several elements are passed.
        final Element element = (Element) elements.get(0);

        if (element != null) {
            final Address address = element.address;
            if (address != null) {
                // Loads the address row inside a transaction so the fields read below are filled.
                App.getDatabase().executeTransaction(w -> address.load(w));
            }

            // An address id of 0 means there is no stored address row, so the sheet is hidden
            // instead.
            if (address != null && address.id != 0) {
                App.getDatabase().executeTransaction(w -> tvTitle.bindValue(address.title, address, element.getConfiguration(w)));

                // Each part is added only when it is non-empty. For example, country "DE", zip
                // "12345" and city "Berlin" give "DE-12345 Berlin", and an empty zip gives
                // "DE-Berlin".
                String zipCity = "";
                if (!TextUtils.isEmpty(address.country)) {
                    zipCity += address.country + "-";
                }
                if (!TextUtils.isEmpty(address.zip)) {
                    zipCity += address.zip + " ";
                }
                if (!TextUtils.isEmpty(address.city)) {
                    zipCity += address.city;
                }

                setTextOrHide(tvName, address.name);
                setTextOrHide(tvStreet, address.street);
                setTextOrHide(tvCity, zipCity);

                // No name, street or city line was shown, so the title falls back to the element's
                // own title and all three lines are hidden.
                if (showElementTitle) {
                    // Doubled backslashes in the resolved title are collapsed to single ones
                    // before display.
                    App.getDatabase().executeTransaction(w -> tvTitle.bindValue(element.resolveTitle().replace("\\\\", "\\"), element, element.getConfiguration(w)));
                    tvName.setVisibility(View.GONE);
                    tvStreet.setVisibility(View.GONE);
                    tvCity.setVisibility(View.GONE);
                }

                // With no title text at all, the title view is hidden. The whole portrait sheet is
                // hidden only if no address line is visible either.
                if (TextUtils.isEmpty(tvTitle.getText())) {
                    tvTitle.setVisibility(View.GONE);
                    if (showElementTitle) {
                        hidePortraitAddressSheet();
                    }
                }
            } else {
                hidePortraitAddressSheet();
            }
        }
    }

    @OnClick
    public void onAddressViewClick() {
        if (elements != null && elements.size() > 0 && (Element) elements.get(0) != null) {
            // Centres the map on the first element's address at the controller's shared zoomLevel.
            mapController.moveToAddress(((Element) elements.get(0)).address, true, MapController.zoomLevel);
        }
    }

    /**
     * Expands whichever sheet exists, trying the portrait one first. It runs right after binding,
     * before initMapView decides what stays visible.
     */
    private void expandBottomSheet() {
        if (addressBottomSheetPortrait != null) {
            BottomSheetBehavior sheet = BottomSheetBehavior.from(addressBottomSheetPortrait);
            sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (addressBottomSheetLandscape != null) {
            BottomSheetBehavior sheet = BottomSheetBehavior.from(addressBottomSheetLandscape);
            sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void startLocationUpdates() {
        // Registers on the shared manager. onDestroy removes the listener again, and
        // onLocationChanged forwards each fix to the controller.
        HabblLocationManager.instance.addLocationListener(this);
    }

    private void showGpxInfoItem() {
        if (gpxMetadataItem != null) {
            gpxMetadataItem.setVisible(true);
            // Returning false lets the normal menu item handling continue after the dialog opens.
            gpxMetadataItem.setOnMenuItemClickListener(menuItem -> {
                if (getActivity() != null) {
                    CustomDialogFragment.createMetadataDialog(gpxMetadata).showInHabblActivity((HabblActivity) getActivity());
                }

                return false;
            });
        }
    }

    private void initMapView() {
        // When the app's robolectric flag is set, no map layout is inflated and the rest of the
        // view setup is skipped.
        if (App.getInstance().robolectric) {
            return;
        }
        View view;

        // Both OpenStreetMap types share one layout, and GoogleMaps also reveals the settings
        // button. Any other value is replaced by OpenStreetMapOnline, so later code and saved
        // state see a handled type.
        switch (mapType) {
            case OpenStreetMapOnline:
            case OpenStreetMapOffline:
                view = layoutInflater.inflate(R.layout.frg_mapopenstreet, container, false);
                break;
            case GoogleMaps:
                view = layoutInflater.inflate(R.layout.frg_mapsgoogle, container, false);
                if (ivMapViewSettings != null) {
                    ivMapViewSettings.setVisibility(View.VISIBLE);
                }
                break;
            default:
                mapType = MapType.OpenStreetMapOnline;
                view = layoutInflater.inflate(R.layout.frg_mapopenstreet, container, false);
                break;
        }

        frmContainer.addView(view);
        // The map view is created from the root view together with the resolved mapType and
        // frgType, then attached to the controller before the buttons are wired.
        MapView mapView = MapView.create(rootView, mapController, getChildFragmentManager(), getActivity(), mapType, frgType);
        mapController.setMapView(mapView);

        setupMapButtons(mapView);

        // Any drag movement sets followLocation on the controller. Returning false leaves the
        // gesture to the map itself.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mapController.followLocation = true;
            }

            return false;
        });

        // Type 0 fills the address sheet and shows the navigation button, and type 3 loads the GPX
        // file. All other types hide the sheets, and only type 2 keeps the locate button.
        // INVISIBLE keeps the button's space in the layout.
        if (frgType == 0) {
            bindElementAddress();
            llMapStartNavigationButton.setVisibility(View.VISIBLE);
        } else if (frgType == 3) {
            hideAddressViews();
            mapController.loadGpxFile(gpxFile);
        } else {
            hideAddressViews();

            if (frgType != 2) {
                btnLocate.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Setups the map screen buttons, depending on the map type
     *
     * @param mapView The mapView instance running currently
     */
    private void setupMapButtons(final MapView mapView) {

        // Only a MapViewMaps instance wires the settings button, which initMapView makes visible
        // for GoogleMaps.
        if (mapView instanceof MapViewMaps) {
            if (ivMapViewSettings != null) {
                ivMapViewSettings.setOnClickListener(v -> openMapSettings());
            }
        }

        if (btnLocate != null) {
            btnLocate.setOnClickListener(v -> mapController.toggleFollowLocation(false));
        }

        if (ivButtonZoomIn != null) {
            ivButtonZoomIn.setOnClickListener(v -> mapController.onStop());
        }

        if (ivButtonZoomOut != null) {
            ivButtonZoomOut.setOnClickListener(v -> mapController.onRelease());
        }

    }

    /**
     * Checks the storage permission needed for offline maps and requests it if missing.
     *
     * @return True if the map can be shown
     */
    private boolean checkStoragePermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only the offline OpenStreetMap type needs storage access. The runtime check applies only
        // from API level M up to, but not including, TIRAMISU. For example, offline on API 30
        // without the grant triggers a request and returns false.
        if (mapType != MapType.OpenStreetMapOffline) {
            return true;
        } else if (sdkVersion < Build.VERSION_CODES.M || sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 14 is handled in onRequestPermissionsResult, which initializes the map once access is granted.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 14);
        return false;
    }

    /**
     * Opens the map and tiles settings.
     */
    private void openMapSettings() {
        ElementClickHelper.getInstance().replaceFragment(new FrgMapSettings(), "frgMapSettings", 3);
    }

    public void setGpxMetadata(final GpxMetadata metadata) {
        if (metadata != null) {
            if (metadata.name != null) {
                // A metadata name replaces the toolbar title, and metadata with content enables
                // the info menu item.
                toolbarHandling.getToolbarBuilder().withTitle(metadata.name).notifyHandling();
            }

            if (metadata.hasContent()) {
                gpxMetadata = metadata;
                showGpxInfoItem();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title restored from saved state wins over the argument.
        if (title == null && getArguments() != null) {
            title = getArguments().getString("titleText");
        }
        // Runs on every create, before onCreateView builds any map view.
        AndroidGraphicFactory.createInstance(getActivity().getApplication());
        toolbarHandling.getToolbarBuilder()
                .withLockToolbar(true)
                .updateTitle(title);
    }

    /**
     * Creates a new menu with a GPX metadata item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The GPX menu is built only for type 3, and the navigation button is hidden there.
        if ((getContext() != null) && (frgType == 3)) {
            llMapStartNavigationButton.setVisibility(View.GONE);
            inflater.inflate(R.menu.menu_map, menu);
            gpxMetadataItem = menu.findItem(R.id.action_gpx_metadata);
            IconicsDrawable drawable = new IconicsDrawable(getContext(), GoogleIconFontModule.Icon.gif_info);
            IconicsDrawableExtensionsKt.setColor(drawable, IconicsColor.Companion.colorInt(
                    Globals.resolveAttrData(getContext(), R.attr.color_surface_themed)
            ));
            IconicsDrawableExtensionsKt.actionBar(drawable);
            gpxMetadataItem.setIcon(drawable);
            // Metadata may arrive before the menu exists, so the item is shown here in that case.
            if (gpxMetadata != null) {
                showGpxInfoItem();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
            if (elementIds == null) {
                elementIds = args.getStringArrayList("element");
            }
            // Always read from the arguments, so it overrides any restored value. A missing key
            // gives 0.
            frgType = args.getInt("MAP_FRAGMENT_TYPE");

            if (args.containsKey("GPX_DATA")) {
                gpxFile = (File) args.getSerializable("GPX_DATA");

                // The GPX file name becomes the title, replacing any title set in onCreate.
                if (gpxFile != null && !TextUtils.isEmpty(gpxFile.getName())) {
                    title = gpxFile.getName();
                    toolbarHandling.getToolbarBuilder().withTitle(title).notifyHandling();
                }
            }
        }

        this.container = container;
        layoutInflater = inflater;

        elements = new ArrayList<Element>();

        resolvedCount = 0;
        // Each id is matched together with the current context key, so an id from another context
        // adds a null entry instead of being skipped.
        String contextId = ContextHelper.INSTANCE.getCurrentElementId();
        App.getDatabase().executeTransaction(w -> {
                    for (String elementId : elementIds) {
                        elements.add(SQLite.select()
                                .from(Element.class)
                                .where(Element_Table.id.eq(elementId))
                                .and(Element_Table.contextKey.eq(contextId))
                                .querySingle(w));
                    }
                }
        );


        // An empty list falls back to all elements of type 1 and 12. Exactly one element also sets
        // the fragment's element id.
        if (elements == null || elements.size() == 0) {
            loadElements();
        } else if (elements.size() == 1) {
            if (elements.get(0) != null) {
                setElementId(((Element) elements.get(0)).elementId);
            }
        }

        rootView = layoutInflater.inflate(R.layout.frg_map, container, false);

        // Views must be bound before expandBottomSheet and initMapView use them.
        unbinder = ButterKnife.bind(this, rootView);
        expandBottomSheet();
        // While the permission is pending, setup waits for onRequestPermissionsResult with code
        // 14.
        if (checkStoragePermission()) {
            if (elements.get(0) != null) {
                mapController = new MapController(this, elements, frgType, getActivity(), frgType);
                // Resolves all elements using the first element's type. Each answer arrives in
                // onResolved or onFailed, and the weak reference does not keep the fragment alive
                // in the meantime.
                AddressResolver.getInstance().resolve(new WeakReference<>(this), ((Element) elements.get(0)).elementType, (Element[]) elements.toArray(new Element[0]));
                initMapView();
                startLocationUpdates();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared location manager so no further fixes reach this fragment.
        HabblLocationManager.instance.removeLocationListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller belongs to the view and is recreated by the next onCreateView.
        if (mapController != null) {
            mapController.onDestroy();
            mapController = null;
        }

        // A second unbind throws IllegalStateException, which is logged instead of crashing.
        try {
            unbinder.unbind();
        } catch (IllegalStateException e) {
            Logger.warningWithError(getClass(), "Unbinder", e);
        }
    }

    public void showGpxError() {
        if (getView() != null) {
            // The dialog is attached to the fragment's root view, and OK leaves the screen through
            // a back press.
            new SimpleAlertDialogBuilder(
                    this,
                    (ViewGroup) getView(),
                    getString(R.string.dialog_gpx_error_title),
                    getString(R.string.dialog_gpx_error_message),
                    false,
                    false)
                    .setPositiveButtonDefaultColor(
                            android.R.string.ok,
                            () -> {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                                return null;
                            });
        }
    }

    @Override
    public void onResolved(long addressId, int elementType) {
        // The controller starts once the count reaches the element count. For example, with three
        // elements, two resolved and one failed give 3 and start the map.
        resolvedCount++;

        if (resolvedCount == elements.size() && mapController != null) {
            mapController.onStart();
        }
    }

    @Override
    public void onFailed(String value) {
        // A failure counts like a success, so one unresolvable address does not stop the map from
        // starting.
        resolvedCount++;

        if (resolvedCount == elements.size() && mapController != null) {
            mapController.onStart();
        }
    }

    @Override
    public void onPause() {
        if (mapController != null) {
            // Forwarded before super so the controller pauses while the fragment is still active.
            mapController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 9 only re-runs onResume when granted; code 14 comes from checkStoragePermission.
        if (requestCode != 9) {
            if (requestCode == 14) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (elements.get(0) != null) {
                        if (mapController == null) {
                            // Reuses a controller that was already created, since this path can
                            // run more than once.
                            mapController = new MapController(this, elements, frgType, getActivity(), frgType);
                        }
                        AddressResolver.getInstance().resolve(new WeakReference<>(this), ((Element) elements.get(0)).elementType, (Element[]) elements.toArray(new Element[0]));
                        initMapView();
                        startLocationUpdates();
                    }
                } else {
                    Toast.makeText(App.getInstance(), getString(R.string.txt_no_permission_read_storage), Toast.LENGTH_LONG).show();
                    // After a denial, tapping the root view asks for the permission again.
                    rootView.setOnClickListener(v -> checkStoragePermission());
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        if (mapController != null) {
            mapController.onResume();
        }

        // When the preferred type differs from the stored one, the field is updated first.
        // Detaching and reattaching then rebuilds the view so initMapView inflates the matching
        // layout.
        if (mapType != SharedPrefs.getDefault().mapType.get() && getActivity() != null) {
            mapType = SharedPrefs.getDefault().mapType.get();

            getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

        super.onResume();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mapController != null) {
            // Fixes that arrive after onDestroyView find a null controller and are dropped.
            mapController.onLocationChanged(location);
        }
    }

    @OnClick
    void onStartNavigationClick() {
        if (elements.get(0) != null) {
            // Navigation targets the first element's address, with the root view passed along.
            Navigator.startNavigationIntent(((Element) elements.get(0)).address, rootView, true);
        }
    }

    /**
     * Sets the map padding height depending on the visible view elements.
     *
     * @param view The created view.
     * @param savedInstanceState The saved instance state bundle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the measurement until after layout, when view heights are known. In
        // portrait the value is the button height plus the portrait peek height, for example 56 +
        // 120 = 176 px. In landscape only the landscape sheet's peek height is used, and the
        // result goes to mapController.setMapType.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mapController != null && llMapStartNavigationButton != null) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int pixels = llMapStartNavigationButton.getHeight() + getSheetPeekHeight(addressBottomSheetPortrait);
                    mapController.setMapType(pixels);
                } else {
                    mapController.setMapType(getSheetPeekHeight(addressBottomSheetLandscape));
                }
            }
        });
    }
}
