package com.galnovex.ossmanager;

public final class R {
    public static final class color {
        public static final int colorAccent=0x7f090067;
        public static final int colorPrimary=0x7f090068;
        public static final int colorPrimaryDark=0x7f090069;
    }
    public static final class string {
        public static final int app_name=0x7f070011;
        public static final int networkunavailable=0x7f07028a;//网络不可用
        public static final int unsupportcode=0x7f070433;
    }
}
