/*
 * Keeps a window's frames by id in insertion order. Adding an existing id replaces the old frame.
 */
package com.draveto.summer.core;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 管理一个窗口中的 frame,按 id 存取
 */
public class FrameViewManager {
    private final Context mContext;
    private final LinkedHashMap<String, FrameView> mFrames = new LinkedHashMap<String, FrameView>();

    public FrameViewManager(Context ctx) {
        this.mContext = ctx;
    }

    public void addFrame(String id, FrameView frame) {
        mFrames.put(id, frame);
    }

    public FrameView getFrame(String id) {
        return mFrames.get(id);
    }

    public void removeFrame(String id) {
        mFrames.remove(id);
    }

    /** 是否含有以此 web 容器显示的 frame */
    public boolean contains(Object webContainer) {
        // Compares by reference. For a frame group, only the container of the frame it currently
        // shows counts.
        for (FrameView frame : mFrames.values()) {
            if (frame.getWebContainer() == webContainer) {
                return true;
            }
        }
        return false;
    }
}
