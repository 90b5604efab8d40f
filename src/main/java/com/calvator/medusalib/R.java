package com.calvator.medusalib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int empty_animation = 2130771997;
        public static final int enter_from_bottom = 2130771998;
        public static final int enter_from_left = 2130771999;
        public static final int enter_from_right = 2130772000;
        public static final int enter_from_top = 2130772001;
        public static final int exit_to_bottom = 2130772002;
        public static final int exit_to_left = 2130772003;
        public static final int exit_to_right = 2130772004;
        public static final int exit_to_top = 2130772005;
        public static final int fade_in = 2130772006;
        public static final int fade_out = 2130772007;
        private anim() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886159;

        private string() {
        }
    }
}
