package com.zalmerex.app.model;

import java.util.List;

public class BussYouTube {
    private List<RelatedEntity> related;

    public List<RelatedEntity> getRelated() {
        return related;
    }

    /** Its items carry the fields of DalinRelated.RelatedEntity. */
    public static class RelatedEntity extends DalinRelated.RelatedEntity {
    }
}
