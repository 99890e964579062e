package de.zenvimex.logistics.habbl.work.location;

import android.content.Context;
import android.content.res.Resources;

import com.habbl.R;

/**
 * Map providers the user can choose; the id is the stored value and the string resource is the
 * shown name.
 */
public enum MapType
{
    GoogleMaps(0, R.string.txt_google_maps),

    /**
     * OpenStreetMap offline
     */
    OpenStreetMapOffline(1, R.string.txt_open_street_maps_offline),

    /**
     * OpenStreetMap online
     */
    OpenStreetMapOnline(2, R.string.txt_open_street_maps_online);

    private final int id;
    private final int nameResId;

    /**
     *
     * @param id Die Id der Map
     * @param nameResId Die res Id des Namens
     */
    MapType(int id, int nameResId)
    {
        this.id = id;
        this.nameResId = nameResId;
    }

    /**
     *
     * @param id Die ID nach der gesucht werden soll
     * @return Der passende {@link MapType}
     */
    public static MapType fromId(int id)
    {
        // Linear search; with three values this is cheap.
        for (MapType mapType : MapType.values())
        {
            if (mapType.getId() == id)
                return mapType;
        }

        // An unknown id falls back to the online OpenStreetMap.
        return OpenStreetMapOnline;
    }

    /**
     * @param name Name of the map
     * @return The right MapType matching the requested name
     */
    public static MapType fromName(String name)
    {
        // Matching is exact and case sensitive; any other name, including an empty one, gives
        // GoogleMaps. A null name throws.
        if (name.equals("openstreetmaponline"))
        {
            return OpenStreetMapOnline;
        }

        if (name.equals("openstreetmapoffline"))
        {
            return OpenStreetMapOffline;
        }

        return GoogleMaps;
    }

    /**
     *
     * @return Die Id der Map
     */
    public int getId()
    {
        return this.id;
    }

    /**
     *
     * @param context context
     * @return The name of the map
     */
    public String getName(Context context)
    {
        Resources res = context.getResources();
        return res.getString(this.nameResId);
    }
}
