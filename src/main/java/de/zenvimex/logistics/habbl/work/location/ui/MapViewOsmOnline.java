/*
 * Online backend that downloads tiles from a fixed HTTP tile server into a persistent cache and
 * passes pause, resume and destroy on to the download layer. loadMap must run before any of those
 * lifecycle calls, because tileLayer is created there.
 */
package de.zenvimex.logistics.habbl.work.location.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.location.MapController.MapController;
import de.zenvimex.logistics.habbl.work.location.models.Gpx;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.util.AndroidPreferences;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.download.TileDownloadLayer;
import org.mapsforge.map.layer.download.tilesource.OnlineTileSource;
import org.mapsforge.map.model.common.PreferencesFacade;

public class MapViewOsmOnline extends MapViewOsm {
    private List<TileCache> tileCaches;
    private TileDownloadLayer tileLayer;
    private PreferencesFacade preferences;

    public MapViewOsmOnline(View root, MapController mapController, Activity activity, int mode) {
        super(root, mapController, activity, mode);

        tileCaches = new ArrayList<>();
    }

    @Override
    public void loadMap() {
        preferences = new AndroidPreferences(App.getInstance().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE));
        // The final true makes the cache persistent, keyed by the class's simple name.
        TileCache tileCache = AndroidUtil.createTileCache(App.getInstance(), getClass().getSimpleName(), mapView.getModel().displayModel.getTileSize(),
                1.0f, mapView.getModel().frameBufferModel.getOverdrawFactor(), true);
        tileCaches.add(tileCache);

        OnlineTileSource onlineTileSource = new OnlineTileSource(new String[]{"tiles.example"}, 80);
        // The source serves 256 px tiles for zooms 0 to 17, with at most 8 parallel requests.
        onlineTileSource.setName("Humanitarian").setAlpha(false).setBaseUrl("/map/").setParallelRequestsLimit(8).setProtocol("http").setTileSize(256).setZoomLevelMax((byte) 17).setZoomLevelMin((byte) 0);
        // Tile requests carry the app name as their user agent.
        onlineTileSource.setUserAgent(getView().getContext().getString(R.string.app_name));

        tileLayer = new TileDownloadLayer(tileCaches.get(0), mapView.getModel().mapViewPosition, onlineTileSource, AndroidGraphicFactory.INSTANCE);
        mapView.getLayerManager().getLayers().add(tileLayer);
        // Starts the download layer at once; onPause and onResume later stop and restart it.
        tileLayer.onResume();

        // The map's zoom limits are copied from the tile source, so the view asks only for zooms
        // the source serves.
        mapView.setZoomLevelMin(onlineTileSource.getZoomLevelMin());
        mapView.setZoomLevelMax(onlineTileSource.getZoomLevelMax());

        super.loadMap();
    }

    @Override
    public void onPause() {
        tileLayer.onPause();
    }

    @Override
    public void onResume() {
        // The base repaint comes first, then downloading resumes.
        super.onResume();
        tileLayer.onResume();
    }

    @Override
    public void onDestroy() {
        tileLayer.onDestroy();
    }

    @Override
    public void setGpx(Gpx gpx) {
        super.setGpx(gpx);
    }
}
