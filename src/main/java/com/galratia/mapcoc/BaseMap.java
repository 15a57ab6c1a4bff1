package com.galratia.mapcoc;

import com.google.gson.annotations.SerializedName;

/**
 * One base layout as the server sends it inside "Layout"; Gson fills the fields.
 */
public class BaseMap {
    private String id;
    private String image;
    private String hall;
    private String type;
    private String download;
    private String view;
    private String like;
    @SerializedName("layout_link")
    private String layoutLink;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getHall() {
        return hall;
    }

    public String getType() {
        return type;
    }

    public String getDownload() {
        return download;
    }

    public String getView() {
        return view;
    }

    public String getLike() {
        return like;
    }

    public String getLayoutLink() {
        return layoutLink;
    }
}
