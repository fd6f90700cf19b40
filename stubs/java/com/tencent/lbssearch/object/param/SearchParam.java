// Stands in for the Tencent place search SDK's request: a keyword around a point.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Keeps a keyword and a nearby area; getKeyword is its only getter.
 */
public class SearchParam {
    public static class Nearby {
        Location point;
        int radius;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }
    }

    private String keyword;
    private Nearby boundary;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        this.boundary = boundary;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }
}
