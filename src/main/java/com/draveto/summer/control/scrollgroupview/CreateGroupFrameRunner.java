/*
 * Builds a frame group from a JSON request and hands it to the window. run reads the group id and
 * frame list, makes one YYScrollView per entry and registers each in the window's frame manager
 * under its own id. It then shows the chosen frame, sizes the group from position, and adds the
 * group to the fragment under the group id. Last, it answers with the index. It creates and
 * attaches views, so it needs the UI thread.
 */
package com.draveto.summer.control.scrollgroupview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.draveto.summer.control.scrollview.YYScrollView;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.SummerHelper;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开 frame 组:参数 id、frames([{id, url, pageParam, bgColor}])、index(先显示的 frame)、
 * position({left, top, right, bottom, width, height})。组已存在时只提到最上层。
 * 每个 frame 以自己的 id 登记在窗口中;完成后回调 {index}
 */
public class CreateGroupFrameRunner implements Runnable {
    private final Activity mActivity;
    private final SuperSummerFragment mFragment;
    private final JSONObject mParams;
    private final CallbackContext mCallback;

    public CreateGroupFrameRunner(Activity activity, SuperSummerFragment fragment, JSONObject params,
                                  CallbackContext callback) {
        mActivity = activity;
        mFragment = fragment;
        mParams = params;
        mCallback = callback;
    }

    @Override
    public void run() {
        String id = mParams.optString("id");
        // An id already in the frame manager only brings that view to the front, and the callback
        // is not answered in this case.
        FrameView exists = mFragment.getFrameManager().getFrame(id);
        if (exists != null) {
            exists.getView().bringToFront();
            return;
        }
        JSONArray frames = mParams.optJSONArray("frames");
        if (TextUtils.isEmpty(id) || frames == null || frames.length() == 0) {
            mCallback.error("openFrameGroup Error : id and frames are required");
            return;
        }
        YYScrollViewGroup group = new YYScrollViewGroup(mActivity);
        for (int i = 0; i < frames.length(); i++) {
            JSONObject f = frames.optJSONObject(i);
            if (f == null) {
                continue;
            }
            // A frame without its own id gets the group id plus its array position, so frame 2 of
            // group g becomes g_2. Duplicate ids replace earlier entries in the frame manager.
            String frameId = f.optString("id", id + "_" + i);
            YYScrollView frame = YYScrollView.newInstance(mActivity, mFragment, frameId);
            frame.loadUrl(f.optString("url"));
            String bgColor = f.optString("bgColor");
            if (!TextUtils.isEmpty(bgColor)) {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, which
                // ends run at this point.
                frame.setBackgroundAll(Color.parseColor(bgColor));
            }
            JSONObject pageParam = f.optJSONObject("pageParam");
            if (pageParam != null) {
                // Page params of all frames are merged into one shared store, so equal keys from
                // later frames win.
                SummerRes.addPageParamJson(pageParam);
            }
            group.addView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mFragment.getFrameManager().addFrame(frameId, frame);
        }
        // Index counts the views added to the group. A value outside that range leaves every frame
        // hidden.
        int index = mParams.optInt("index", 0);
        group.showFrame(index);

        JSONObject position = mParams.optJSONObject("position");
        if (position == null) {
            position = new JSONObject();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size(position.optString("width")),
                size(position.optString("height")));
        // Missing margins read as 0. Every value is in page units and scaled to pixels, so top 20
        // at density 2 becomes 40.
        lp.setMargins(SummerHelper.getSize(position.optInt("left")), SummerHelper.getSize(position.optInt("top")),
                SummerHelper.getSize(position.optInt("right")), SummerHelper.getSize(position.optInt("bottom")));
        group.setLayoutParams(lp);
        mFragment.addFrame(id, group);

        JSONObject result = new JSONObject();
        try {
            result.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.success(result);
    }

    /**
     * Empty or auto fills the parent. Any other text must be an integer, or parseInt throws
     * NumberFormatException, and it is scaled like the margins.
     */
    private static int size(String value) {
        if (TextUtils.isEmpty(value) || "auto".equals(value)) {
            return FrameLayout.LayoutParams.MATCH_PARENT;
        }
        return SummerHelper.getSize(Integer.parseInt(value));
    }
}
