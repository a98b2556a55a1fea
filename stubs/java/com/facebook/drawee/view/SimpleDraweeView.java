/* Stand-in for Fresco's SimpleDraweeView, which no registry serves: an ImageView that hands the
   loading on to Glide 3.7. An asset://<package>/<path> URI is loaded as file:///android_asset/<path>;
   a null or empty URI clears the image. As with Fresco, a URI set after the screen has closed is
   no error: loads go through the application's context. */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Fresco's XML attributes, such as a placeholder image or rounding, are ignored here, while
     * Fresco applies them.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null || uri.toString().isEmpty()) {
            Glide.clear(this);
            setImageDrawable(null);
            return;
        }
        if ("asset".equals(uri.getScheme())) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            uri = Uri.parse("file:///android_asset/" + (path.startsWith("/") ? path.substring(1) : path));
        }
        Glide.with(getContext().getApplicationContext()).load(uri).into(this);
    }

    public void setController(DraweeController controller) {
        setImageURI(controller == null ? null : controller.getUri());
    }
}
