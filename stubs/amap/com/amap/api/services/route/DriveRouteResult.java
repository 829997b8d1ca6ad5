/* Stand-in for AMap search SDK's DriveRouteResult. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {
    private final LatLonPoint start, target;
    private final List<DrivePath> paths;

    public DriveRouteResult(LatLonPoint start, LatLonPoint target, List<DrivePath> paths) {
        this.start = start;
        this.target = target;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() { return start; }
    public LatLonPoint getTargetPos() { return target; }
    public List<DrivePath> getPaths() { return paths; }
}
