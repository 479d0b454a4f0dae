// Stand-in for the obfuscated image loader com.b.a.f_2: puts the requested resource into the view.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

public class f_2 {
    private int resId;

    public static f_2 b(Context context) {
        return new f_2();
    }

    /** The first call names the image; later ones (the fallback images) are ignored. */
    public f_2 a(int res) {
        if (resId == 0) {
            resId = res;
        }
        return this;
    }

    public f_2 a() {
        return this;
    }

    public f_2 b(int res) {
        return this;
    }

    public void a(ImageView view) {
        view.setImageResource(resId);
    }
}
