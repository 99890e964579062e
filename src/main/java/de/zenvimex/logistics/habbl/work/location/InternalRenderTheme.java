package de.zenvimex.logistics.habbl.work.location;

import java.io.InputStream;

import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderThemeMenuCallback;

/**
 * A preconfigured internal rendertheme.
 */
public enum InternalRenderTheme implements XmlRenderTheme {

    /**
     * The path is resolved on the classpath by getResourceAsStream, so it starts with a slash.
     */
    DEFAULT("/assets/mapsforge/default.xml");

    private final String resourcePath;

    @Override
    public XmlRenderThemeMenuCallback getMenuCallback() {
        // This theme has no style menu, so no callback is given.
        return null;
    }

    @Override
    public InputStream getRenderThemeStream() {
        // Returns null if the resource is not packaged at this path.
        return this.getClass().getResourceAsStream(this.resourcePath);
    }

    /**
     * @return the relative path prefix of the internal assets
     */
    @Override
    public String getRelativePathPrefix() {
        // Must match the folder of resourcePath so relative references inside the theme resolve.
        return "/assets/";
    }

    /**
     * @param relativePath the path to the XML file that defines this RenderTheme.
     */
    InternalRenderTheme(String relativePath) {
        this.resourcePath = relativePath;
    }

}
