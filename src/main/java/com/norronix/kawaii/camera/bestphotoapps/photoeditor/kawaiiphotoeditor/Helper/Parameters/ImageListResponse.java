package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Parameters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Flickr's flickr.photosets.getPhotos JSON response, parsed with Gson, e.g.
 * {"photoset":{"id":"1","photo":[{"id":"2","url_o":"http://..."}]},"stat":"ok"}.
 * Only the fields the app reads are mapped.
 */
public class ImageListResponse {
    public Photoset photoset;

    public static class Photoset {
        @SerializedName("photo")
        public ArrayList<Photo> photoList;
    }

    public static class Photo {
        /** Original-size image URL, present when the request asks for extras=url_o. */
        public String url_o;
    }
}
