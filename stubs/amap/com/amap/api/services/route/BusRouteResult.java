/* Stand-in for AMap search SDK's BusRouteResult (the stand-in RouteSearch never produces one). */
package com.amap.api.services.route;

public class BusRouteResult {
}
