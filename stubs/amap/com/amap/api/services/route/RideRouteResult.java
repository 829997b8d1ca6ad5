/* Stand-in for AMap search SDK's RideRouteResult (the stand-in RouteSearch never produces one). */
package com.amap.api.services.route;

public class RideRouteResult {
}
