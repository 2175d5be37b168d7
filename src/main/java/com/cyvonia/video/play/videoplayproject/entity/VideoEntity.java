/*
 * Holds one video's file path. Being Serializable with a fixed serialVersionUID lets lists of
 * these pass through PrefsHelper.
 */
package com.cyvonia.video.play.videoplayproject.entity;

import java.io.Serializable;

/**
 * One video file found on storage.
 */
public class VideoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    public VideoEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
