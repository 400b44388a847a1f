// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.views.GPHMediaView), not served by the registry.
// Shows a media item's rendition through Fresco (as the SDK's view does), animated.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.giphy.sdk.core.GPHCore;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;

import kotlin.Unit;

public class GPHMediaView extends SimpleDraweeView {
    private Media media;
    private float cornerRadius;
    private boolean backgroundVisible = true;

    public GPHMediaView(Context context) {
        super(context);
        applyBackground();
    }

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public GPHMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    public Media getMedia() { return media; }

    public void setMedia(Media media) { setMedia(media, RenditionType.fixedWidth, null); }

    public void setMedia(Media media, RenditionType renditionType) { setMedia(media, renditionType, null); }

    public void setMedia(Media media, RenditionType renditionType, Drawable placeholder) {
        this.media = media;
        if (placeholder != null) {
            getHierarchy().setPlaceholderImage(placeholder);
        }
        if (media == null) {
            setController(null);
            return;
        }
        Image image = media.getImages().imageWithRenditionType(renditionType == null ? RenditionType.fixedWidth : renditionType);
        String url = image != null && image.getGifUrl() != null ? image.getGifUrl() : media.getUrl();
        if (url == null) {
            setController(null);
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(getController())
                .build());
    }

    /** Looks the media up by id and shows it. */
    public void setMediaWithId(String id) { setMediaWithId(id, RenditionType.fixedWidth); }

    public void setMediaWithId(String id, RenditionType renditionType) {
        GPHCore.INSTANCE.gifById(id, (result, error) -> {
            if (result != null) {
                setMedia(result.getData(), renditionType, null);
            }
            return Unit.INSTANCE;
        });
    }

    public float getCornerRadius() { return cornerRadius; }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
    }

    public boolean isBackgroundVisible() { return backgroundVisible; }

    public void setBackgroundVisible(boolean backgroundVisible) {
        this.backgroundVisible = backgroundVisible;
        applyBackground();
    }

    private void applyBackground() {
        setBackgroundColor(backgroundVisible ? Color.argb(40, 255, 255, 255) : Color.TRANSPARENT);
    }
}
