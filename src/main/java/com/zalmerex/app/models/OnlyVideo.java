package com.zalmerex.app.models;

import java.util.List;

public class OnlyVideo {
    private List<VideoEntity> video;

    public List<VideoEntity> getVideo() {
        return video;
    }

    /** Its items carry the fields of Related.RelatedEntity. */
    public static class VideoEntity extends Related.RelatedEntity {
    }
}
