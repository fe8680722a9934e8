/*
 * One page of a detail screen: the photo, loaded through the ThumbnailCache it is handed, with its
 * title and caption. A long press on the photo opens the activity's context menu.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class PhotoViewerFragment extends Fragment {
    /**
     * The page's inputs are kept in the arguments Bundle, which the framework restores with a
     * recreated fragment, unlike the cache field.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";
    private static final long FADE_MILLIS = 300;

    /**
     * Set only by newInstance, so it is null when the framework recreates the fragment with its
     * no-argument constructor. onCreateView then falls back to the shared instance.
     */
    private ThumbnailCache cache;
    /**
     * Holds a view only between onCreateView and onDestroyView. setCaptionsVisible checks it for
     * null.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ThumbnailCache cache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The visibility comes from the arguments, which setCaptionsVisible updates. A rebuilt
        // view therefore keeps the last chosen state.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A fragment that the pager restores after a recreation was not handed the cache.
        if (cache == null) {
            cache = ThumbnailCache.getInstance(inflater.getContext());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag marks the path the view is waiting for. ThumbnailLoadCallback only sets the
        // drawable while the tag still equals this path.
        photo.setTag(assetPath);
        // On a cache hit the drawable comes back at once and no decode starts. On a miss null
        // comes back, and the callback sets the image later on the main thread.
        BitmapDrawable drawable = cache.load(assetPath, new ThumbnailLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // The tag is cleared on a hit because the view is no longer waiting for anything.
            photo.setTag(null);
        }
        // A long press on the photo opens the hosting activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The pager may keep the fragment after its view is gone. Dropping the reference makes
        // setCaptionsVisible skip view work until onCreateView runs again.
        captionPanel = null;
        super.onDestroyView();
    }

    /**
     * Shows or hides the title and caption, fading them only when animate is set.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The choice is stored before the null check, so a page whose view is absent now still
        // applies it in its next onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // The fade runs from 0 to 1 when showing and from 1 to 0 when hiding. setVisibility
            // below then applies the final state whether or not a fade ran.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(FADE_MILLIS);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
