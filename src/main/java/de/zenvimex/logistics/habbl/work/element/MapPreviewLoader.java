/*
 * Builds a map preview image for an element's stored location and shows it in an ImageView.
 * `loadPreview` loads the location and converts it to zoom-12 tile indices plus a pixel offset
 * within that tile. A background thread then downloads a horizontal strip of 256-px tiles centred
 * on the location, stacks a second row when the marker is near the top or bottom edge, and crops
 * back to one tile height. It draws a place glyph at the marker and saves the result as a JPEG.
 * Finally it posts to the main thread to hide the progress bar and show the bitmap; on failure the
 * progress bar stays visible.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class MapPreviewLoader {

    private Context context;
    ImageView imageView;
    ProgressBar progressBar;
    private Element element;

    MapPreviewLoader(Context c, ImageView i, ProgressBar p, Element e) {
        context = c;
        imageView = i;
        progressBar = p;
        element = e;
    }

    /**
     * Lays tiles left to right in a strip 256 px high and 256 px per tile wide; 3 tiles give a
     * 768×256 bitmap.
     */
    private Bitmap combineTiles(List<Bitmap> tiles) {
        int w = tiles.size() * 256, h = 256;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        for (int i = 0; i < tiles.size(); i++)
            c.drawBitmap(tiles.get(i), i * 256f, 0f, null);
        return result;
    }

    private Bitmap fetchTileRow(int centreX, int y, int width, int zoom) throws MalformedURLException {
        try {
            List<Bitmap> tiles = new ArrayList<>();
            // Forces an odd tile count so the centre tile sits in the middle. A width of 1080
            // gives 4, raised to 5, covering columns x-2 to x+2; a width under 256 gives a single
            // tile.
            int n = width / 256;
            if (n % 2 == 0) n++;
            int startOffset = (n - 1) / 2;
            for (int i = 0; i < n; i++) {
                Bitmap tile = BitmapFactory.decodeStream(
                        buildTileUrl(centreX - startOffset, y, zoom).openStream());
                tiles.add(tile);
                // Decrementing the offset moves each following tile one column to the right.
                startOffset--;
            }
            return combineTiles(tiles);
        } catch (Throwable throwable) {
            // Any failure, including network or decoding errors, is rethrown unchanged without
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    private URL buildTileUrl(int newX, int newY, int zoom) throws MalformedURLException {
        return new URL("https://maptiles.example/map/" + zoom
                + "/" + newX + "/" + newY + ".png");
    }

    /**
     * `x` and `y` are the marker's pixel offsets inside the centre tile; a marker within 100 px of
     * the top or bottom gets a neighbouring row added.
     */
    final Bitmap buildPreview(int width, int tilex, int tiley, int zoom, int x, int y) throws
            MalformedURLException {
        Bitmap crossyRoad, crossyRoad2;
        // if the marker is near the top or bottom, stack two tile rows
        // and re-calculate y.
        if (y < 100) {
            crossyRoad = fetchTileRow(tilex, tiley - 1, width, zoom);
            crossyRoad2 = fetchTileRow(tilex, tiley, width, zoom);
            // The marker's tile is now the lower of the two rows, so its y moves down by one tile
            // height.
            y += 256;
        } else if (y > 256 - 100) {
            crossyRoad = fetchTileRow(tilex, tiley, width, zoom);
            crossyRoad2 = fetchTileRow(tilex, tiley + 1, width, zoom);
        } else {
            crossyRoad = fetchTileRow(tilex, tiley, width, zoom);
            crossyRoad2 = null;
        }
        if (crossyRoad == null) return null;
        // Shifts x past the tiles left of centre; with 5 tiles, 5/256… 5/2 = 2, so x grows by 512.
        x += (crossyRoad.getWidth() / 256 / 2) * 256;
        if (crossyRoad2 != null) {
            Bitmap combined = Bitmap.createBitmap(crossyRoad.getWidth(), 512,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(crossyRoad, 0f, 0f, null);
            canvas.drawBitmap(crossyRoad2, 0f, 256f, null);
            crossyRoad = combined;
        }
        // if height exceeds one tile, crop to one tile height.
        if (crossyRoad.getHeight() > 256) {
            // Starting the crop 128 px above the marker centres it vertically. For example, y = 50
            // becomes 306 after stacking, the crop starts at 178, and the marker lands at row 128.
            y -= 256 / 2;
            crossyRoad = Bitmap.createBitmap(crossyRoad, 0, y, crossyRoad.getWidth(), 256);
            // After cropping, the marker is drawn at this fixed baseline rather than at the
            // computed offset.
            y = 123;
        }
        return drawMarker(crossyRoad, x, y);
    }

    /**
     * Uses the Web Mercator tile formula. It returns the tile x and y, each clamped to 0..n-1,
     * followed by the pixel offsets inside that tile. For example, latitude 0 and longitude 0 at
     * zoom 12 give tile 2048/2048 with offsets 0/0.
     */
    private int[] toTileCoords(double latitude, double longitude, int zoom) {
        int n = 1 << zoom;
        double xTile = n * ((longitude + 180) / 360);
        double latRad = Math.toRadians(latitude);
        double yTile =
                (1 - (Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI)) / 2 * n;

        int resultXTile = (int) Math.floor(xTile);
        int resultYTile = (int) Math.floor(yTile);

        if (resultXTile < 0) resultXTile = 0;
        if (resultXTile >= n) resultXTile = n - 1;
        if (resultYTile < 0) resultYTile = 0;
        if (resultYTile >= n) resultYTile = n - 1;

        // The fractional part of each tile coordinate, scaled to 256, is the pixel position inside
        // the tile.
        return new int[]{resultXTile, resultYTile, (int) (256 * (xTile - (long) xTile)),
                (int) (256 * (yTile - (long) yTile))};
    }

    private Bitmap drawMarker(Bitmap resource, int x, int y) {

        TextPaint paint = new TextPaint();

        paint.setTypeface(GoogleIconFontModule.Icon.gif_place.getTypeface().getRawTypeface());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);
        // If the themed colour cannot be resolved, the paint keeps its default colour.
        try {
            paint.setColor(Globals.resolveAttrData(context, R.attr.color_primary_themed));
        } catch (Exception e) {
            // ignore
        }
        paint.setAntiAlias(true);
        paint.setTextSize(App.getInstance().getResources().getDimension(R.dimen.dim_text_size_medium_material));

        // A mutable copy is taken because a Canvas can only draw onto a mutable bitmap.
        Bitmap icon = resource.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        // The glyph is centred horizontally on x, with y as its text baseline.
        canvas.drawText(String.valueOf(GoogleIconFontModule.Icon.gif_place.getCharacter()), x,
                y,
                paint);

        return icon;
    }

    final void saveImage(Bitmap save) {

        int orientation = context.getResources().getConfiguration().orientation;

        // One file is kept per element, sub id and screen orientation; each load overwrites it.
        File direct = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), element
                .elementId, element.subId);

        String filename = orientation + ".jpg";

        File file = new File(direct, filename);
        boolean exists = true;
        if (!direct.exists()) {
            exists = direct.mkdirs();
        }
        // If the directory cannot be created, nothing is written.
        if (exists) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                save.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                Logger.warningWithError(getClass(), e.getMessage(), e);
            }
        }
    }

    void loadPreview() {

        final int[] tile;

        ElementLocation elementLocation = element.location;
        // The location is loaded from the database on the calling thread before the worker thread
        // starts.
        App.getDatabase().executeTransaction(elementLocation::load);

        tile = toTileCoords(elementLocation.latitude, elementLocation.longitude, 12);

        File dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!dir.exists()) {
            dir.mkdir();
        }

        new Thread(new Runnable() {

            @Override
            public void run() {

                Bitmap bitmap = null;

                Bitmap resource;

                try {
                    final int x = Integer.parseInt(String.valueOf(tile[0]));
                    final int y = Integer.parseInt(String.valueOf(tile[1]));
                    final int xo = Integer.parseInt(String.valueOf(tile[2]));
                    final int yo = Integer.parseInt(String.valueOf(tile[3]));
                    // The view width is read off the main thread; an unmeasured view gives 0,
                    // which yields a single tile.
                    final int width = Integer.parseInt(String.valueOf(imageView.getWidth()));

                    // Must match the zoom used for `toTileCoords` above, or the offsets would
                    // point at the wrong tiles.
                    final int zoom = 12;

                    bitmap = buildPreview(width, x, y, zoom, xo, yo);

                    if (bitmap != null) {
                        MapPreviewLoader.this.saveImage(bitmap);
                    }
                } catch (Exception e) {
                    // On any failure, `bitmap` stays null, so nothing is shown and the progress
                    // bar stays visible.
                    Logger.error(getClass(), "no Bitmap given", null);
                }

                resource = bitmap;

                // The views are only touched on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (resource != null) {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageBitmap(resource);
                    }
                });

            }
        }).start();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to `T` is erased, so no check happens at runtime and the original throwable
        // propagates; the return type lets callers write `throw rethrow(...)`.
        throw (T) thrown;
    }

}
