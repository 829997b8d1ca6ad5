/* Stand-in for AMap search SDK's WalkRouteResult (the stand-in RouteSearch never produces one). */
package com.amap.api.services.route;

public class WalkRouteResult {
}
