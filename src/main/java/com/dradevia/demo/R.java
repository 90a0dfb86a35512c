package com.dradevia.demo;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int textview_background=0x7f040001;
        public static final int white=0x7f040000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bottom=0x7f020001;
        public static final int can_back=0x7f020002;
        public static final int can_forward=0x7f020003;
        public static final int exit=0x7f020004;
        public static final int forward=0x7f020005;
        public static final int home=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int refresh=0x7f020009;
    }
    public static final class id {
        public static final int about=0x7f060002;
        public static final int back=0x7f060005;
        public static final int bottom=0x7f060004;
        public static final int contact=0x7f060003;
        public static final int container=0x7f06000c;
        public static final int exit=0x7f06000b;
        public static final int forward=0x7f060007;
        public static final int home=0x7f060009;
        public static final int img_back=0x7f060006;
        public static final int img_forward=0x7f060008;
        public static final int news=0x7f060000;
        public static final int refresh=0x7f06000a;
        public static final int show=0x7f060001;
        public static final int wv=0x7f06000d;
    }
    public static final class layout {
        public static final int homepage=0x7f030000;
        public static final int logo=0x7f030001;
        public static final int main_group=0x7f030002;
        public static final int webview=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int title=0x7f050001;
    }
    public static final class styleable {
        /** Attributes that can be used with a Gallery.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Gallery_android_galleryItemBackground com.dradevia.demo:android_galleryItemBackground}</code></td><td></td></tr>
           </table>
           @see #Gallery_android_galleryItemBackground
         */
        public static final int[] Gallery = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #Gallery} array.
          
          @attr name android:galleryItemBackground
        */
        public static final int Gallery_android_galleryItemBackground = 0;
    };
}
