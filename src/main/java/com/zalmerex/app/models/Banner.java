/*
 * Gson target listing advertisement entries under "advertise", each holding only a path string.
 */
package com.zalmerex.app.models;

import java.util.List;

public class Banner {
    private List<AdvertiseEntity> advertise;

    public List<AdvertiseEntity> getAdvertise() {
        return advertise;
    }

    public static class AdvertiseEntity {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
