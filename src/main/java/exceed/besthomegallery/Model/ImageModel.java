package exceed.besthomegallery.Model;

import java.io.Serializable;

/**
 * One row of the gallery list: a photo, a loading row or a native-ad row (Config view types).
 * Serializable, so the list can travel in a photo page's arguments.
 */
public class ImageModel implements Serializable {

    private int viewType;
    /**
     * Image and url start empty rather than null, so a row whose values are never set still
     * returns a string.
     */
    private String image = "";
    private String url = "";

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
