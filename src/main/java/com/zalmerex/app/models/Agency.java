package com.zalmerex.app.models;

import java.util.List;

public class Agency {
    private List<AgencyvideoEntity> agencyvideo;

    public List<AgencyvideoEntity> getAgencyvideo() {
        return agencyvideo;
    }

    /** Its items carry the fields of Related.RelatedEntity. */
    public static class AgencyvideoEntity extends Related.RelatedEntity {
    }
}
