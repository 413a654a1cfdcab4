package com.zalmerex.app.models;

import java.util.List;

public class Trainning {
    private List<TrainingvideoEntity> trainingvideo;

    public List<TrainingvideoEntity> getTrainingvideo() {
        return trainingvideo;
    }

    /** Its items carry the fields of Related.RelatedEntity. */
    public static class TrainingvideoEntity extends Related.RelatedEntity {
    }
}
