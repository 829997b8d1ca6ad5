/*
 * Stand-in for AMap search SDK's Inputtips (a server: not rebuilt). Suggests the places a run gives
 * (com.amap.api.location.StandInPlaces) whose name or address holds the keyword; answers on the main thread
 * with code 1000.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInPlaces;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setQuery(InputtipsQuery query) { this.query = query; }
    public void setInputtipsListener(InputtipsListener l) { listener = l; }

    public List<Tip> requestInputtips() throws AMapException {
        List<Tip> list = new ArrayList<Tip>();
        String kw = query.getKeyword();
        for (StandInPlaces.Place p : StandInPlaces.places()) {
            if (kw.length() == 0 || !(p.name.contains(kw) || p.address.contains(kw))) {
                continue;
            }
            if (query.getCityLimit() && query.getCity().length() > 0 && !query.getCity().equals(p.city)) {
                continue;
            }
            list.add(new Tip(p.name, p.address, p.city, p.adcode, new LatLonPoint(p.latitude, p.longitude)));
        }
        return list;
    }

    /**
     * The search itself also runs on the main thread here; the AMap SDK does its network request
     * off the main thread and only delivers the result on it.
     */
    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> list = new ArrayList<Tip>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    list = requestInputtips();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                if (listener != null) {
                    listener.onGetInputtips(list, code);
                }
            }
        });
    }
}
