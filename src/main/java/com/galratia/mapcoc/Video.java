package com.galratia.mapcoc;

import com.google.gson.annotations.SerializedName;

/**
 * One video as the server sends it inside "Video"; Gson fills the fields.
 */
public class Video {
    private String title;
    @SerializedName("video_id")
    private String videoId;

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }
}
