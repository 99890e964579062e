package de.zenvimex.logistics.habbl.work.location;

import java.io.InputStream;

import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderThemeMenuCallback;
import org.mapsforge.map.rendertheme.XmlThemeResourceProvider;

/**
 * A preconfigured internal rendertheme.
 */
public enum InternalRenderTheme implements XmlRenderTheme {

    /**
     * The path is resolved on the classpath by getResourceAsStream, so it starts with a slash.
     */
    DEFAULT("/assets/mapsforge/default.xml");

    private final String resourcePath;

    private XmlRenderThemeMenuCallback menuCallback;

    private XmlThemeResourceProvider resourceProvider;

    @Override
    public XmlRenderThemeMenuCallback getMenuCallback() {
        // Null unless a style menu callback was set.
        return menuCallback;
    }

    @Override
    public void setMenuCallback(XmlRenderThemeMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    @Override
    public XmlThemeResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    @Override
    public void setResourceProvider(XmlThemeResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    @Override
    public InputStream getRenderThemeAsStream() {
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
