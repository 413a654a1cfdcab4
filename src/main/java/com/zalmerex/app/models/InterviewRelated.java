package com.zalmerex.app.models;

import java.util.List;

public class InterviewRelated {
    private List<RelatedEntity> related;

    public List<RelatedEntity> getRelated() {
        return related;
    }

    /** Its items carry the fields of Related.RelatedEntity. */
    public static class RelatedEntity extends Related.RelatedEntity {
    }
}
