/*
 * Offline backend that renders tiles locally from the map file named in the app settings, using a
 * local tile cache and the default internal render theme. loadMap builds this tile layer first and
 * then runs the base loadMap, so all overlays sit above it.
 */
package de.zenvimex.logistics.habbl.work.location.ui;

import android.app.Activity;
import android.view.View;

import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.location.InternalRenderTheme;
import de.zenvimex.logistics.habbl.work.location.MapController.MapController;
import de.zenvimex.logistics.habbl.work.location.models.Gpx;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

import java.io.File;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.reader.MapFile;

public class MapViewOsmOffline extends MapViewOsm {
    public MapViewOsmOffline(View root, MapController mapController, Activity activity, int mode) {
        super(root, mapController, activity, mode);
    }


    @Override
    public void loadMap() {
        File mapFile = new File(SharedPrefs.getInstance(Prefs.AppSettings).mapFile.getValue());
        // Cache id "mapcache" at screen ratio 1.0, sized from the model's tile size and overdraw
        // factor.
        TileCache tileCache = AndroidUtil.createTileCache(App.getInstance(), "mapcache", mapView.getModel().displayModel.getTileSize(), 1.0f, mapView.getModel().frameBufferModel.getOverdrawFactor());

        MapFile mapdata = new MapFile(mapFile);
        TileRendererLayer tileRendererLayer = new TileRendererLayer(tileCache, mapdata, mapView.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE);
        tileRendererLayer.setXmlRenderTheme(InternalRenderTheme.DEFAULT);

        mapView.getLayerManager().getLayers().add(tileRendererLayer);

        // The zoom controls allow levels 0 to 18.
        mapView.getMapZoomControls().setZoomLevelMin((byte) 0);
        mapView.getMapZoomControls().setZoomLevelMax((byte) 18);

        super.loadMap();
    }


    @Override
    public void setGpx(Gpx gpx) {
        super.setGpx(gpx);
    }
}
